/*
 * Snaps the idle view to a screen edge, passing -1 as the edge argument, and then marks the ball
 * hidden.
 */
package com.vivo.floatingball;

class HideAndRecoverTask implements java.lang.Runnable {
    final FloatingBallManager ball;

    HideAndRecoverTask(final FloatingBallManager ball) {
        this.ball = ball;
    }

    @Override
    public void run() {
        this.ball.adjustIdleViewToScreenEdge(false, -1, true);
        this.ball.setBallHidden(true);
    }
}
