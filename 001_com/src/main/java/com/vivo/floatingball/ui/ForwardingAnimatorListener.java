/*
 * Wraps another AnimatorListener so it can be attached through an AnimatorListenerAdapter; each
 * forwarded callback calls the wrapped listener before the adapter's empty default.
 */
package com.vivo.floatingball.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Start, end and cancel reach the wrapped listener. Repeat, pause and resume stop at the adapter's
 * empty defaults.
 */
class ForwardingAnimatorListener extends AnimatorListenerAdapter {
    /**
     * Must be non-null: the first start, end or cancel callback calls a method on it.
     */
    final Animator.AnimatorListener listener;
    final CustomLottieAnimation owner;

    ForwardingAnimatorListener(CustomLottieAnimation customLottieAnimation, Animator.AnimatorListener animatorListener) {
        this.owner = customLottieAnimation;
        this.listener = animatorListener;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.listener.onAnimationStart(animation);
        super.onAnimationStart(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.listener.onAnimationEnd(animation);
        super.onAnimationEnd(animation);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        this.listener.onAnimationCancel(animation);
        super.onAnimationCancel(animation);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // Not forwarded, so a wrapped listener that counts repeats never sees one.
        super.onAnimationRepeat(animation);
    }

    @Override
    public void onAnimationPause(Animator animation) {
        super.onAnimationPause(animation);
    }

    @Override
    public void onAnimationResume(Animator animation) {
        super.onAnimationResume(animation);
    }
}
