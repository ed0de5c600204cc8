package com.vivo.floatingball;

/**
 * Starts the reverse-order animation without checking any condition.
 */
class RefreshBallRunnable implements Runnable {
    final FloatingBallManager ball;

    RefreshBallRunnable(FloatingBallManager ball) {
        this.ball = ball;
    }

    @Override
    public void run() {
        this.ball.floatingBallReverseOrderAnimationStart();
    }
}
