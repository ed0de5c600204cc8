/*
 * Animator callback that copies the scaleX and scaleY values onto the activity's drag image on
 * each frame. The animator must provide both named float values, or the casts fail.
 */
package com.vivo.floatingball.settings;

import android.animation.ValueAnimator;

class ScaleAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final FloatingBallCustomizationActivity activity;

    ScaleAnimatorListener(FloatingBallCustomizationActivity host) {
        activity = host;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        activity.dragImage.setScaleX((float) animator.getAnimatedValue("scaleX"));
        activity.dragImage.setScaleY((float) animator.getAnimatedValue("scaleY"));
    }
}
