/*
 * Ends a fling over-scroll. Unless the animator was cancelled, it springs the content back from
 * its current offset, and in every case it closes the nested scroll and clears overScrolling so
 * that another over-scroll can start.
 */
package com.vivo.animationhelper.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ScrollAnimatorListener extends AnimatorListenerAdapter {
    final NestedScrollLayout layout;
    boolean cancelled = false;

    ScrollAnimatorListener(NestedScrollLayout layout) {
        this.layout = layout;
    }

    public void onAnimationCancel(Animator animation) {
        this.cancelled = true;
    }

    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (!this.cancelled) {
            this.layout.springBack(this.layout.moveDistance);
        }

        this.layout.onStopNestedScroll((View)null);
        this.layout.overScrolling = false;
    }

    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // Reset on each start because one listener stays attached to the reused animator.
        this.cancelled = false;
    }
}
