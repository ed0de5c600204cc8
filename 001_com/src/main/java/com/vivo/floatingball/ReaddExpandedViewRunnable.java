package com.vivo.floatingball;

class ReaddExpandedViewRunnable implements Runnable {
    final FloatingBallManager manager;

    ReaddExpandedViewRunnable(FloatingBallManager floatingballmanager) {
        manager = floatingballmanager;
    }

    @Override
    public void run() {
        // Adds the expanded view window when this task is run by whatever posts it.
        manager.addFloatingBallExpandedViewToWindow();
    }
}
