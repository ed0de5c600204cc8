package com.vivo.floatingball;

/**
 * Starts the reverse-order animation without checking any condition.
 */
class RefreshBallTask implements Runnable {
    final FloatingBallManager ball;

    RefreshBallTask(FloatingBallManager ball) {
        this.ball = ball;
    }

    @Override
    public void run() {
        this.ball.onReverseOrderAnimationStart();
    }
}
