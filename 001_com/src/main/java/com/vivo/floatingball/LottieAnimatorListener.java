package com.vivo.floatingball;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class LottieAnimatorListener extends AnimatorListenerAdapter {
    final FloatingBallManager ball;
    /**
     * Lottie ends a cancelled animation too (cancel, then end): that end is no finished run, so
     * its end actions are skipped.
     */
    boolean cancelled;

    LottieAnimatorListener(FloatingBallManager ball) {
        this.ball = ball;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (cancelled) {
            cancelled = false;
            return;
        }
        // The edge view becomes visible at alpha 0, laid out but unseen. resetRunnable follows
        // 100 ms later.
        this.ball.edgeView.setAlpha(0.0F);
        this.ball.edgeContent.reset();
        this.ball.edgeView.setVisibility(View.VISIBLE);
        this.ball.handler.postDelayed(this.ball.resetRunnable, 100L);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The edge view window is moved as the animation starts, before any frame.
        this.ball.moveFloatingBallEdgeViewWindow();
    }
}
