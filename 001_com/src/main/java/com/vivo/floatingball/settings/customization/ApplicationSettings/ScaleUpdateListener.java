/*
 * Applies the animator's scaleX and scaleY values to the one view given at construction, on each
 * frame. Both names must be animated as floats, or the unboxing casts fail.
 */
package com.vivo.floatingball.settings.customization.ApplicationSettings;

import android.animation.ValueAnimator;
import android.view.View;

class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final View target;
    final AppAdjustFrameLayout layout;

    ScaleUpdateListener(AppAdjustFrameLayout layout, View target) {
        this.layout = layout;
        this.target = target;
    }

    public void onAnimationUpdate(ValueAnimator animator) {
        float scaleX = (Float)animator.getAnimatedValue("scaleX");
        float scaleY = (Float)animator.getAnimatedValue("scaleY");
        this.target.setScaleX(scaleX);
        this.target.setScaleY(scaleY);
    }
}
