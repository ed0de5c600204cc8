/*
 * Each frame applies the spring-back animator's value as the absolute offset through moveContent,
 * unlike the over-scroll listener, which adds to the offset.
 */
package com.vivo.animationhelper.view;

import android.animation.ValueAnimator;

class TranslateUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final NestedScrollLayout layout;

    TranslateUpdateListener(NestedScrollLayout layout) {
        this.layout = layout;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        float toMove = (Float)animation.getAnimatedValue();
        this.layout.moveContent(toMove);
    }
}
