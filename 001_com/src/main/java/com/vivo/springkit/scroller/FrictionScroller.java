package com.vivo.springkit.scroller;

import android.content.Context;

import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

/**
 * Carries a position from where a fling left it to a fixed end with the fling's velocity, on a
 * spring of the configured stiffness (span) and damping coefficient; androidx's SpringAnimation
 * does the work. The friction plays no part in the spring.
 */
public class FrictionScroller {
    private final FloatValueHolder value = new FloatValueHolder();
    private final SpringAnimation spring = new SpringAnimation(value);

    public FrictionScroller(Context context) {
    }

    public void setFriction(float friction) {
    }

    /**
     * A damping coefficient d on stiffness k gives the ratio d / (2 * sqrt(k)): 186 and 23 give
     * about 0.84.
     */
    public void setSpringConfig(float span, float damping) {
        spring.setSpring(new SpringForce().setStiffness(span)
                .setDampingRatio(damping / (2f * (float) Math.sqrt(span))));
    }

    public void flingX(int start, int end, int velocity) {
        fling(start, end, velocity);
    }

    public void flingY(int start, int end, int velocity) {
        fling(start, end, velocity);
    }

    private void fling(int start, int end, int velocity) {
        spring.cancel();
        value.setValue(start);
        spring.getSpring().setFinalPosition(end);
        spring.setStartVelocity(velocity);
    }

    /**
     * The callback replaces the one of an earlier start.
     */
    public void start(AnimationCallback callback) {
        spring.removeUpdateListener(updateListener);
        spring.removeEndListener(endListener);
        this.callback = callback;
        spring.addUpdateListener(updateListener);
        spring.addEndListener(endListener);
        spring.start();
    }

    private AnimationCallback callback;
    private final SpringAnimation.OnAnimationUpdateListener updateListener = (anim, v, velocity) -> callback.update();
    private final SpringAnimation.OnAnimationEndListener endListener = (anim, canceled, v, velocity) -> callback.stop();

    public boolean isFinished() {
        return !spring.isRunning();
    }

    public void abortAnimation() {
        spring.cancel();
    }

    public int getCurrentX() {
        return (int) value.getValue();
    }

    public int getCurrentY() {
        return (int) value.getValue();
    }
}
