/*
 * Unless the manager is in the rotation edge state, hides the drag view and queues a
 * BallRestoreRunnable on the main handler.
 */
package com.vivo.floatingball;

class RestoreBallTask implements Runnable {
    final FloatingBallManager manager;

    RestoreBallTask(FloatingBallManager floatingballmanager) {
        manager = floatingballmanager;
    }

    @Override
    public void run() {
        if (manager.isRotationEdgeState()) {
            return;
        }
        manager.setDragViewVisible(false);
        // Posting defers the restore to a later message, after the hide call has returned.
        manager.mainHandler.post(manager. new BallRestoreRunnable());
    }
}
