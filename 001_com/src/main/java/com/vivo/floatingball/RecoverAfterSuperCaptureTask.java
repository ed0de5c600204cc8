/*
 * Ends the super-capture hidden state. If the ball is not expanded, it clears superCaptured and
 * shows the ball again. While the ball is expanded it does nothing, so superCaptured stays set.
 */
package com.vivo.floatingball;

import com.vivo.floatingball.util.FloatingBallLog;

class RecoverAfterSuperCaptureTask implements Runnable {
    final FloatingBallManager ball;

    RecoverAfterSuperCaptureTask(FloatingBallManager ball) {
        this.ball = ball;
    }

    @Override
    public void run() {
        if (!this.ball.expanded) {
            FloatingBallLog.info("FloatingBallManager", "Super capture: Recover floating ball to show.");
            this.ball.superCaptured = false;
            this.ball.setBallHidden(false);
        }
    }
}
