package com.vivo.floatingball;

class ShowWhenReadyTask implements Runnable {
    final FloatingBallManager manager;

    ShowWhenReadyTask(FloatingBallManager floatingballmanager) {
        manager = floatingballmanager;
    }

    @Override
    public void run() {
        // Does nothing when edge mode is off. The ball then stays where it is.
        if (manager.edgeEnabled) {
            manager.startBallToEdgeAnimationTask();
        }
    }
}
