package com.vivo.floatingball;

/**
 * Clears resetting. IdleCheckTask skips its edge and exit work while that flag is set.
 */
class ResetAnimatingFlagTask implements Runnable {
    final FloatingBallManager ball;

    ResetAnimatingFlagTask(FloatingBallManager ball) {
        this.ball = ball;
    }

    @Override
    public void run() {
        this.ball.resetting = false;
    }
}
