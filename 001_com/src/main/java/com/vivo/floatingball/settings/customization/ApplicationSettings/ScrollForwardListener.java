/*
 * Scrolls the layout's mScrollView forward by a fraction of one item width. Each frame sets
 * scrollX to the start plus mItemWidth times the animated value, so start 500, width 120 and value
 * 1 ends at 620.
 */
package com.vivo.floatingball.settings.customization.ApplicationSettings;

import android.animation.ValueAnimator;

class ScrollForwardListener implements ValueAnimator.AnimatorUpdateListener {
    final int startX;
    final SnapScrollRunnable owner;

    ScrollForwardListener(SnapScrollRunnable owner, int startX) {
        this.owner = owner;
        this.startX = startX;
    }

    public void onAnimationUpdate(ValueAnimator animator) {
        float fraction = (float)animator.getAnimatedValue();
        // The int cast truncates toward zero, so 560.9 becomes 560.
        int scrollX = (int)((float)this.startX + (float)this.owner.layout.mItemWidth * fraction);
        this.owner.layout.mScrollView.setScrollX(scrollX);
    }
}
