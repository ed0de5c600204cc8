/*
 * When run, it clears the layout's pending-drag flag. If a view is still being dragged near an
 * edge and over a function view, it animates the scroll view one item width: right near the right
 * edge, left near the left edge. Otherwise it cancels both scroll animators. The layout's fade
 * animators are reused, so old listeners are removed before each new one is added.
 */
package com.vivo.floatingball.settings.customization.ToolSettings;

import android.view.animation.LinearInterpolator;

import com.vivo.floatingball.util.ScreenInfo;

class SpringBackRunnable implements Runnable {
    final ToolAdjustFrameLayout layout;
    final float distance;
    final float startX;

    SpringBackRunnable(ToolAdjustFrameLayout p, float s, float d) {
        this.layout = p;
        this.startX = s;
        this.distance = d;
    }

    public void run() {
        // Reset before the null check, so the flag is cleared on every run, including the early
        // return.
        layout.mDragPending = false;
        if (layout.mDraggingView == null) {
            return;
        }
        int scrollX = layout.mScrollView.getScrollX();
        // The edge zone is the footer height measured in from each side. Example: oriented width
        // 1080 and footer 150 mean a startX above 930 scrolls right and one below 150 scrolls
        // left.
        if ((startX > ScreenInfo.getInstance(layout.mContext).getOrientedWidth() - layout.mFooterHeight)
                && layout.findFunctionViewAt(startX, distance) != null) {
            layout.mFadeInAnimator.cancel();
            layout.mFadeInAnimator.removeAllUpdateListeners();
            layout.mFadeInAnimator.setDuration(300L);
            layout.mFadeInAnimator.setInterpolator(new LinearInterpolator());
            layout.mFadeInAnimator.addUpdateListener(new ScrollRightListener(this, scrollX));
            layout.mFadeInAnimator.start();
        } else if ((startX < layout.mFooterHeight)
                && layout.findFunctionViewAt(startX, distance) != null) {
            layout.mFadeOutAnimator.cancel();
            layout.mFadeOutAnimator.removeAllUpdateListeners();
            layout.mFadeOutAnimator.setDuration(300L);
            layout.mFadeOutAnimator.setInterpolator(new LinearInterpolator());
            layout.mFadeOutAnimator.addUpdateListener(new ScrollLeftListener(this, scrollX));
            layout.mFadeOutAnimator.start();
        } else {
            layout.mFadeInAnimator.cancel();
            layout.mFadeOutAnimator.cancel();
        }
    }
}
