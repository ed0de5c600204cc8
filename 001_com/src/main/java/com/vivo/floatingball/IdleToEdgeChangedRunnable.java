package com.vivo.floatingball;

/**
 * Idle handling. While resetting is set it only clears the flag.
 */
class IdleToEdgeChangedRunnable implements Runnable {
    final FloatingBallManager ball;

    IdleToEdgeChangedRunnable(FloatingBallManager ball) {
        this.ball = ball;
    }

    @Override
    public void run() {
        if (!this.ball.resetting) {
            if (this.ball.idleToEdge) {
                this.ball.startBallToEdgeAnimationTask();
                if (this.ball.idleView != null) {
                    this.ball.idleView.setAlpha(1.0F);
                }
            } else {
                // The idle view is reset and shown again only in ballState 0.
                if (this.ball.ballState == 0) {
                    this.ball.idleView.resetTouch(true);
                    this.ball.idleView.setWindowVisible(true);
                    this.ball.idleToEdgeTriggered = false;
                }

                this.ball.floatingBallReverseOrderAnimationStart();
                // Removing first leaves a single pending toEdgeRunnable, due 600 ms from now.
                this.ball.handler.removeCallbacks(this.ball.toEdgeRunnable);
                this.ball.handler.postDelayed(this.ball.toEdgeRunnable, 600L);
            }
        }

        // Runs on every path, including the skipped one.
        this.ball.resetting = false;
    }
}
