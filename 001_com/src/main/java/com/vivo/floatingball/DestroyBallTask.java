package com.vivo.floatingball;

import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.util.FloatingBallLog;

/**
 * Tears down the ball by removing its views, unregistering events and listeners and releasing
 * helpers.
 */
class DestroyBallTask implements Runnable {
    final FloatingBallManager ball;

    DestroyBallTask(FloatingBallManager ball) {
        this.ball = ball;
    }

    @Override
    public void run() {
        FloatingBallLog.info("FloatingBallManager", "destroy");
        // Only springPanel and idleView are null-checked. Every other field used here must be set.
        if (this.ball.springPanel != null) {
            this.ball.springPanel.destroy();
        }

        this.ball.removeIdleView();
        this.ball.removeDragView();
        this.ball.removeExpandedView();
        this.ball.removeEdgeView();
        EventBus.getInstance().unregister(this.ball);
        EventBus.getInstance().unregister(this.ball.volumePanel);
        // Drops a pending resetTask so it cannot run after the views are gone.
        this.ball.mainHandler.removeCallbacks(this.ball.resetTask);
        this.ball.lottieHelper.destroy();
        this.ball.hintView.hide();
        this.ball.appShortcutsManager.release();
        this.ball.ballSettings.removeListener(this.ball);
        this.ball.gestureManager.unregister();
        this.ball.edgeHelper.removeListener(this.ball.ballStateListener);
        if (this.ball.idleView != null) {
            this.ball.idleView.release();
        }
    }
}
