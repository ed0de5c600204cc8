/*
 * Animator callback that resizes a view to a square on each frame. The animated int becomes the
 * height and the width is set equal to it. Reassigning the params through setLayoutParams makes
 * the new size take effect.
 */
package com.vivo.floatingball.settings;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

class SizeAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final FloatingBallCustomizationActivity activity;
    final View view;

    SizeAnimatorListener(FloatingBallCustomizationActivity host, View v) {
        activity = host;
        view = v;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = (int) animator.getAnimatedValue();
        params.width = params.height;
        view.setLayoutParams(params);
    }
}
