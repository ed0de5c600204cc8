package com.vivo.floatingball;

class ShowWhenReadyTask implements Runnable {
    final FloatingBallManager manager;

    ShowWhenReadyTask(FloatingBallManager floatingballmanager) {
        manager = floatingballmanager;
    }

    @Override
    public void run() {
        // Does nothing when idle-to-edge is off. The ball then stays where it is.
        if (manager.idleToEdge) {
            manager.startBallToEdgeAnimationTask();
        }
    }
}
