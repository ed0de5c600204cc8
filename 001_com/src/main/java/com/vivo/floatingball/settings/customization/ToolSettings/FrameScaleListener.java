/*
 * Copies the animator's current scaleX and scaleY values onto the layout's mDummyView on every
 * animation update, so the attached animator must carry values under exactly those two names.
 */
package com.vivo.floatingball.settings.customization.ToolSettings;

import android.animation.ValueAnimator;

class FrameScaleListener implements ValueAnimator.AnimatorUpdateListener {
    final ToolAdjustFrameLayout layout;
    FrameScaleListener(ToolAdjustFrameLayout layout) {
        this.layout = layout;
    }
    public void onAnimationUpdate(ValueAnimator animator) {
        float scaleX = (float) animator.getAnimatedValue("scaleX");
        float scaleY = (float) animator.getAnimatedValue("scaleY");
        layout.mDummyView.setScaleX(scaleX);
        layout.mDummyView.setScaleY(scaleY);
    }
}
