package com.vivo.floatingball;

/**
 * Turns expandEnabled on. This task never turns it off.
 */
class SetAnimatingTrueTask implements Runnable {
    final FloatingBallManager ball;

    SetAnimatingTrueTask(FloatingBallManager ball) {
        this.ball = ball;
    }

    @Override
    public void run() {
        this.ball.expandEnabled = true;
    }
}
