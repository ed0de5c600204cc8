/*
 * Animator callback that applies the scaleX and scaleY values to one captured view on each frame.
 * Unlike ScaleAnimatorListener, which always targets the drag image, it works on whichever view it
 * is given.
 */
package com.vivo.floatingball.settings;

import android.animation.ValueAnimator;
import android.view.View;

class ViewScaleAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final FloatingBallCustomizationActivity activity;
    final View view;

    ViewScaleAnimatorListener(FloatingBallCustomizationActivity host, View v) {
        activity = host;
        view = v;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        view.setScaleX((float) animator.getAnimatedValue("scaleX"));
        view.setScaleY((float) animator.getAnimatedValue("scaleY"));
    }
}
