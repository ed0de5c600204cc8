package com.vivo.floatingball;

/**
 * Turns expandEnabled on. This task never turns it off.
 */
class ExpandReenableRunnable implements Runnable {
    final FloatingBallManager ball;

    ExpandReenableRunnable(FloatingBallManager ball) {
        this.ball = ball;
    }

    @Override
    public void run() {
        this.ball.expandEnabled = true;
    }
}
