package com.vivo.floatingball;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class LottieAnimatorListener extends AnimatorListenerAdapter {
    final FloatingBallManager ball;

    LottieAnimatorListener(FloatingBallManager ball) {
        this.ball = ball;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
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
