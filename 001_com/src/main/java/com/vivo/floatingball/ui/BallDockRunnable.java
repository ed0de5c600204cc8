/*
 * Moves the idle ball's window to the view's targetX and targetY, read when run rather than when
 * built.
 */
package com.vivo.floatingball.ui;

class BallDockRunnable implements Runnable {
    final FloatingBallIdleView idleView;

    BallDockRunnable(FloatingBallIdleView view) {
        this.idleView = view;
    }

    @Override
    public void run() {
        this.idleView.ballController.moveFloatingBallIdleViewWindow(this.idleView.targetX, this.idleView.targetY);
    }
}
