package com.vivo.springkit.animation;

import androidx.dynamicanimation.animation.DynamicAnimation;

import com.vivo.springkit.spring.SpringAnimator;

/**
 * A friction fling of a SpringAnimator's value; androidx's FlingAnimation does the work.
 */
public class FlingAnimation {
    private final androidx.dynamicanimation.animation.FlingAnimation fling;

    public FlingAnimation(SpringAnimator value) {
        fling = new androidx.dynamicanimation.animation.FlingAnimation(value.getHolder());
    }

    public void setMinimumVisibleChange(float change) {
        fling.setMinimumVisibleChange(change);
    }

    public void setFriction(float friction) {
        fling.setFriction(friction);
    }

    public float getFriction() {
        return fling.getFriction();
    }

    public void setStartVelocity(float velocity) {
        fling.setStartVelocity(velocity);
    }

    public void addUpdateListener(DynamicAnimation.OnAnimationUpdateListener listener) {
        fling.addUpdateListener(listener);
    }

    public void addEndListener(DynamicAnimation.OnAnimationEndListener listener) {
        fling.addEndListener(listener);
    }

    public void start() {
        fling.start();
    }

    public void cancel() {
        fling.cancel();
    }

    public boolean isRunning() {
        return fling.isRunning();
    }
}
