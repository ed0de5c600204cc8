package com.vivo.floatingball;

/**
 * Clears resetting. IdleToEdgeChangedRunnable skips its edge and exit work while that flag is set.
 */
class ResetFinishRunnable implements Runnable {
    final FloatingBallManager ball;

    ResetFinishRunnable(FloatingBallManager ball) {
        this.ball = ball;
    }

    @Override
    public void run() {
        this.ball.resetting = false;
    }
}
