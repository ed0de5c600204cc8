package com.vivo.floatingball;

/**
 * Idle handling. While resetting is set it only clears the flag.
 */
class IdleCheckTask implements Runnable {
    final FloatingBallManager ball;

    IdleCheckTask(FloatingBallManager ball) {
        this.ball = ball;
    }

    @Override
    public void run() {
        if (!this.ball.resetting) {
            if (this.ball.edgeEnabled) {
                this.ball.startBallToEdgeAnimationTask();
                if (this.ball.idleView != null) {
                    this.ball.idleView.setIdleAlphaAtEdgeEnabled(1.0F);
                }
            } else {
                // The idle view is reset and shown again only in ballState 0.
                if (this.ball.ballState == 0) {
                    this.ball.idleView.resetIdleView();
                    this.ball.idleView.showIdleView();
                    this.ball.moveToEdgePending = false;
                }

                this.ball.onReverseOrderAnimationStart();
                // Removing first leaves a single pending exitAnimTask, due 600 ms from now.
                this.ball.mainHandler.removeCallbacks(this.ball.exitAnimTask);
                this.ball.mainHandler.postDelayed(this.ball.exitAnimTask, 600L);
            }
        }

        // Runs on every path, including the skipped one.
        this.ball.resetting = false;
    }
}
