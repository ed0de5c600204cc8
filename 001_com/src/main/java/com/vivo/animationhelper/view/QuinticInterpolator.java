/*
 * Ease-out curve (t-1)^5+1: 0 maps to 0 and 1 to 1, while 0.5 already maps to about 0.97.
 */
package com.vivo.animationhelper.view;

import android.view.animation.Interpolator;

class QuinticInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        --input;
        return input * input * input * input * input + 1.0F;
    }
}
