/*
 * Animator update listener that moves the layout's scroll view left from a start position fixed at
 * construction, one item width for each unit of animated value.
 */
package com.vivo.floatingball.settings.customization.ToolSettings;

import android.animation.ValueAnimator;

/**
 * 向左滚动监听器
 */
class ScrollLeftListener implements ValueAnimator.AnimatorUpdateListener {

    final SpringBackRunnable outer;

    /**
     * 初始的scrollX
     */
    final int startScroll;

    ScrollLeftListener(SpringBackRunnable springBack, int start) {
        this.outer = springBack;
        startScroll = start;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float cur_value = (float) animator.getAnimatedValue();
        // Example: start 300, item width 120 and animated value 0.5 give scrollX 300 - 60 = 240.
        int currentScrollX = (int) (startScroll - outer.layout.mItemWidth * cur_value);
        outer.layout.mScrollView.setScrollX(currentScrollX);
    }
}
