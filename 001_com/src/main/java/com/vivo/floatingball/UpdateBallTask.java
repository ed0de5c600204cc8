package com.vivo.floatingball;

/**
 * Forwards to onFloatingBallOrderAnimationEnd and keeps no state of its own.
 */
class UpdateBallTask implements Runnable {
    final FloatingBallManager ball;

    UpdateBallTask(FloatingBallManager ball) {
        this.ball = ball;
    }

    @Override
    public void run() {
        this.ball.onFloatingBallOrderAnimationEnd();
    }
}
