/*
 * Tears down a floating ball manager in a fixed order. It first detaches the navigation observer,
 * then removes the idle, drag, expanded and edge views. Next it takes the manager and its volume
 * panel off the EventBus, resets animations, releases the shortcut and function managers, and
 * drops the configuration, gesture and state listeners. Last, it hides the idle window.
 */
package com.vivo.floatingball;

import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.util.FloatingBallLog;

class DestroyBallTask implements Runnable {
    final FloatingBallManager ball;

    DestroyBallTask(FloatingBallManager ball) {
        this.ball = ball;
    }

    @Override
    public void run() {
        FloatingBallLog.info("FloatingBallManager", "destroy");
        // springPanel may not exist, so its navigation observer is only unregistered when the
        // panel was created.
        if (this.ball.springPanel != null) {
            this.ball.springPanel.unregisterNavigationObserver();
        }

        this.ball.removeIdleView();
        this.ball.removeDragView();
        this.ball.removeExpandedView();
        this.ball.removeEdgeView();
        EventBus.getInstance().unregister(this.ball);
        EventBus.getInstance().unregister(this.ball.volumePanel);
        // Drops a pending resetRunnable so it cannot run after the views are gone.
        this.ball.handler.removeCallbacks(this.ball.resetRunnable);
        this.ball.lottieAnimation.resetAnimations();
        // The manager has no hint view (README, "Files left out of the build").
        // this.ball.hintView.hide();
        this.ball.appShortcutsManager.release();
        this.ball.functionManager.release();
        this.ball.configuration.removeListener(this.ball);
        this.ball.gestureDispatcher.unregister();
        this.ball.stateUtils.removeStateListener(this.ball.stateListener);
        // The idle view's window is hidden only when the view reference is still set after
        // removeIdleView.
        if (this.ball.idleView != null) {
            this.ball.idleView.setWindowVisible(false);
        }
    }
}
