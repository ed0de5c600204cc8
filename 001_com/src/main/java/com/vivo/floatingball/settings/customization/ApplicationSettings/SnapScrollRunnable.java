/*
 * Clears the layout's mDragPending and, while a view is still being dragged, starts a 300 ms
 * linear scroll of one item width. It scrolls forward on mShowAnimator when fromX is within
 * mIconSpacing of the screen's right edge, and back on mHideAnimator when fromX is within
 * mIconSpacing of the left edge. In every other case it cancels both animators.
 */
package com.vivo.floatingball.settings.customization.ApplicationSettings;

import android.view.animation.LinearInterpolator;

import com.vivo.floatingball.util.ScreenInfo;

// Scrolls the list by one item while a dragged view rests near the left or right edge.
class SnapScrollRunnable implements Runnable {
    final float toX;
    final float fromX;
    final AppAdjustFrameLayout layout;

    SnapScrollRunnable(AppAdjustFrameLayout layout, float fromX, float toX) {
        this.layout = layout;
        this.fromX = fromX;
        this.toX = toX;
    }

    public void run() {
        // Cleared before any check, so it is false on every path, including when nothing is being
        // dragged.
        this.layout.mDragPending = false;
        if (this.layout.mDraggingView != null) {
            // The start offset is read when the runnable runs, so the listener animates from the
            // current scroll position.
            int scrollX = this.layout.mScrollView.getScrollX();
            // With an oriented width of 1080 and spacing 100, the forward scroll needs fromX above
            // 980, and findAppViewAt must find a view at fromX, toX.
            if (this.fromX > (float)(ScreenInfo.getInstance(this.layout.mContext).getOrientedWidth() - this.layout.mIconSpacing) && this.layout.findAppViewAt(this.fromX, this.toX) != null) {
                this.layout.mShowAnimator.cancel();
                // Earlier listeners are removed so that only this scroll moves the view when the
                // animator is reused.
                this.layout.mShowAnimator.removeAllUpdateListeners();
                this.layout.mShowAnimator.setDuration(300L);
                this.layout.mShowAnimator.setInterpolator(new LinearInterpolator());
                this.layout.mShowAnimator.addUpdateListener(new ScrollForwardListener(this, scrollX));
                this.layout.mShowAnimator.start();
            } else if (this.fromX < (float)this.layout.mIconSpacing && this.layout.findAppViewAt(this.fromX, this.toX) != null) {
                this.layout.mHideAnimator.cancel();
                this.layout.mHideAnimator.removeAllUpdateListeners();
                this.layout.mHideAnimator.setDuration(300L);
                this.layout.mHideAnimator.setInterpolator(new LinearInterpolator());
                this.layout.mHideAnimator.addUpdateListener(new ScrollBackListener(this, scrollX));
                this.layout.mHideAnimator.start();
            } else {
                // A drag away from both edges stops any scroll already running.
                this.layout.mShowAnimator.cancel();
                this.layout.mHideAnimator.cancel();
            }

        }
    }
}
