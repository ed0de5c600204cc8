/*
 * Scrolls the layout's mScrollView back by a fraction of one item width. Each frame sets scrollX
 * to the start minus mItemWidth times the animated value, so start 500, width 120 and value 0.5
 * gives 440.
 */
package com.vivo.floatingball.settings.customization.ApplicationSettings;

import android.animation.ValueAnimator;

class ScrollBackListener implements ValueAnimator.AnimatorUpdateListener {
    final int startX;
    final SnapScrollRunnable owner;

    ScrollBackListener(SnapScrollRunnable owner, int startX) {
        this.owner = owner;
        this.startX = startX;
    }

    public void onAnimationUpdate(ValueAnimator animator) {
        float fraction = (float)animator.getAnimatedValue();
        // The int cast truncates toward zero, so 439.6 becomes 439.
        int scrollX = (int)((float)this.startX - (float)this.owner.layout.mItemWidth * fraction);
        this.owner.layout.mScrollView.setScrollX(scrollX);
    }
}
