/*
 * Static helpers for the water slide animations. They drop null entries from a list, zero or cap a
 * velocity by its magnitude, and project where an exponentially decaying fling comes to rest.
 */
package com.vivo.springkit.waterslide;

import java.util.ArrayList;

public class SlideUtils {

    public static void removeNullItems(ArrayList records) {
        int size = records.size();
        // Walks backwards so that removing an index never shifts the entries still to be checked.
        for (int i = size - 1; i >= 0; --i) {
            if (records.get(i) == null) {
                records.remove(i);
            }
        }
    }

    public static float clampVelocity(float velocity, float min, float max) {
        float absVelocity = Math.abs(velocity);
        // For example, with min 50 and max 8000, -30 gives 0, -9000 gives -8000 and 400 is
        // returned unchanged.
        if (absVelocity < min) {
            return 0.0f;
        }
        else if (absVelocity > max) {
            return (velocity > 0.0f ? max : -max);
        }
        else {
            return velocity;
        }
    }

    // steps the exponential decay in blocks of duration ms until the velocity drops below the threshold
    public static float getDecayedPosition(float position, float velocity, long duration, float friction) {
        float velocityScaled = velocity;
        float positionScaled = position;
        float xk = -4.2f * friction;
        while (Math.abs(velocityScaled) >= 46.875f) {
            float newVelocity = (float) (velocityScaled * Math.exp(duration / 1000.0f * xk));
            float newPosition = (float) (positionScaled - velocityScaled / xk + velocityScaled / xk * Math.exp(duration * xk / 1000.0f));
            positionScaled = newPosition;
            velocityScaled = newVelocity;
        }
        return positionScaled;
    }
}
