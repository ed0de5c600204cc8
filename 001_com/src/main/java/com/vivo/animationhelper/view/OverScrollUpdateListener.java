/*
 * Each frame halves the over-scroll animator's value and passes it to dragContent, a net factor of
 * -0.25, so a value of -40 moves the content 10 further.
 */
package com.vivo.animationhelper.view;

import android.animation.ValueAnimator;

class OverScrollUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final NestedScrollLayout layout;

    OverScrollUpdateListener(NestedScrollLayout layout) {
        this.layout = layout;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        float vec = (Float)animation.getAnimatedValue();
        this.layout.dragContent(vec * 0.5F);
    }
}
