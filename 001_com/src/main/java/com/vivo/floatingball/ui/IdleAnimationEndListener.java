/*
 * When the idle animation ends, clears the owner's background and, if neither the captured
 * animator nor the owner's idleAnimatorSet is still started or running, queues the owner's
 * showRunnable on the worker thread handler. Start, cancel and repeat do nothing.
 */
package com.vivo.floatingball.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import com.vivo.floatingball.util.WorkerThread;

class IdleAnimationEndListener implements Animator.AnimatorListener {
    final AnimatedFloatingBallIdleView owner;
    final ValueAnimator animator;

    IdleAnimationEndListener(AnimatedFloatingBallIdleView animatedFloatingBallIdleView, ValueAnimator valueAnimator) {
        this.owner = animatedFloatingBallIdleView;
        this.animator = valueAnimator;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.owner.setBackground(null);
        boolean wasRunning = true;
        // If any of the four checks is true, for example after a restart that came before this end
        // callback, the show step below is skipped.
        if (!(this.animator.isRunning() || this.animator.isStarted() || this.owner.idleAnimatorSet.isStarted() || this.owner.idleAnimatorSet.isRunning())) {
            wasRunning = false;
        }
        if (this.owner.windowWatcher != null && !wasRunning) {
            // Pending hide and show runnables are removed first, so after the post exactly one
            // showRunnable is queued and no earlier queued hide runs after it.
            if (WorkerThread.getHandler().hasCallbacks(this.owner.hideRunnable)) {
                WorkerThread.getHandler().removeCallbacks(this.owner.hideRunnable);
            }
            if (WorkerThread.getHandler().hasCallbacks(this.owner.showRunnable)) {
                WorkerThread.getHandler().removeCallbacks(this.owner.showRunnable);
            }
            WorkerThread.getHandler().post(this.owner.showRunnable);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
