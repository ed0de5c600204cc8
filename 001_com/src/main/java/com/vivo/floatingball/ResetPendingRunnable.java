package com.vivo.floatingball;

/**
 * Forwards to floatingBallOrderAnimationEnd and keeps no state of its own.
 */
class ResetPendingRunnable implements Runnable {
    final FloatingBallManager ball;

    ResetPendingRunnable(FloatingBallManager ball) {
        this.ball = ball;
    }

    @Override
    public void run() {
        this.ball.floatingBallOrderAnimationEnd();
    }
}
