package com.vivo.floatingball;

import com.vivo.floatingball.util.FloatingBallLog;

class ShowIdleViewRunnable implements Runnable {
    final FloatingBallManager manager;

    ShowIdleViewRunnable(FloatingBallManager floatingballmanager) {
        manager = floatingballmanager;
    }

    @Override
    public void run() {
        // Nothing changes while the ball should be hidden.
        if (manager.shouldHideBall()) {
            return;
        }
        manager.ballContent.setAlpha(1.0F);
        manager.ballContent.reset();
        // State 0 is logged as BALL_STATE. Alpha and content are reset before the ball is moved
        // back to the edge for the new rotation.
        manager.ballState = 0;
        FloatingBallLog.debug("FloatingBallManager", "adjustFloatingBallPositionForRotationChanged BallState is BALL_STATE");
        manager.showFloatingBallIfNeeded(false);
        manager.idleToEdgeTriggered = false;
        manager.startBallToEdgeAnimationTask();
    }
}
