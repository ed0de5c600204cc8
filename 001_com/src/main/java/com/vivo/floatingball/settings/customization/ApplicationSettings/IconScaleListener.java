/*
 * Copies the animator's scaleX and scaleY values onto the layout's mDummyView on each frame. The
 * animator must animate both named properties as floats, or the unboxing casts fail.
 */
package com.vivo.floatingball.settings.customization.ApplicationSettings;

import android.animation.ValueAnimator;

class IconScaleListener implements ValueAnimator.AnimatorUpdateListener {
    final AppAdjustFrameLayout layout;

    IconScaleListener(AppAdjustFrameLayout layout) {
        this.layout = layout;
    }

    public void onAnimationUpdate(ValueAnimator animator) {
        float scaleX = (Float)animator.getAnimatedValue("scaleX");
        float scaleY = (Float)animator.getAnimatedValue("scaleY");
        this.layout.mDummyView.setScaleX(scaleX);
        this.layout.mDummyView.setScaleY(scaleY);
    }
}
