/*
 * Mirror of the leftward listener: on each animation frame it sets the layout's scroll view to the
 * captured start scrollX plus item width times the animated value.
 */
package com.vivo.floatingball.settings.customization.ToolSettings;

import android.animation.ValueAnimator;

/**
 * 向右滚动监听器
 */
class ScrollRightListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * 开始的scrollX
     */
    final int startScroll;

    final SpringBackRunnable outer;

    ScrollRightListener(SpringBackRunnable springBack, int start) {
        this.outer = springBack;
        startScroll = start;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float cur_value = (float) animator.getAnimatedValue();
        // Example: start 300, item width 120 and animated value 0.5 give scrollX 300 + 60 = 360.
        int currentScrollX = (int) (startScroll + outer.layout.mItemWidth * cur_value);
        outer.layout.mScrollView.setScrollX(currentScrollX);
    }
}
