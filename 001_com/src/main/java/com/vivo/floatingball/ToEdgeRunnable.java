package com.vivo.floatingball;

/**
 * toEdgeRunnable: after idle-to-edge is turned off and the edge tab went back to a ball, the ball
 * glides to the nearest screen edge.
 */
class ToEdgeRunnable implements Runnable {
    final FloatingBallManager manager;

    ToEdgeRunnable(FloatingBallManager floatingballmanager) {
        manager = floatingballmanager;
    }

    @Override
    public void run() {
        manager.adjustFloatingBallIdleViewWindowToScreenEdge(true, -1, true);
    }
}
