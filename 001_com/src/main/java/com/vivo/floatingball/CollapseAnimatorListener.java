/*
 * Animator listener that marks the manager as mid-toggle when the animation starts and runs an
 * optional follow-up task when it ends.
 */
package com.vivo.floatingball;

import android.animation.Animator;

import com.vivo.floatingball.util.FloatingBallLog;

class CollapseAnimatorListener implements Animator.AnimatorListener {
    final Runnable afterCollapse;

    final FloatingBallManager manager;

    CollapseAnimatorListener(FloatingBallManager floatingballmanager, Runnable runnable) {
        manager = floatingballmanager;
        afterCollapse = runnable;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (afterCollapse != null) {
            afterCollapse.run();
            FloatingBallLog.info("FloatingBallManager", "taskAfterCollapse run");
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    /**
     * Sets the manager's duringToggleAnim flag as soon as the animation begins. Nothing in this listener
     * clears it again.
     */
    @Override
    public void onAnimationStart(Animator animator) {
        manager.duringToggleAnim = true;
        FloatingBallLog.info("FloatingBallManager", "taskAfterCollapse start");
    }
}
