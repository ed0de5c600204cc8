/*
 * Applies the scaleX and scaleY animated values to the view given at construction on each frame;
 * animateViewToPosition uses it to shrink a view from 1.17 back to 1.
 */
package com.vivo.floatingball.settings.customization.base;

import android.animation.ValueAnimator;
import android.view.View;

class ViewScaleListener implements ValueAnimator.AnimatorUpdateListener {
    final BaseFuncActivity activity;
    final View view;
    ViewScaleListener(BaseFuncActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float scaleX = (float) animation.getAnimatedValue("scaleX");
        float scaleY = (float) animation.getAnimatedValue("scaleY");
        view.setScaleX(scaleX);
        view.setScaleY(scaleY);
    }
}
