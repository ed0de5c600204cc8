package com.vivo.floatingball;

class LayoutTask implements Runnable {
    final FloatingBallManager manager;

    LayoutTask(FloatingBallManager floatingballmanager) {
        manager = floatingballmanager;
    }

    @Override
    public void run() {
        // Adds the expanded view window when this task is run by whatever posts it.
        manager.addExpandedViewWindow();
    }
}
