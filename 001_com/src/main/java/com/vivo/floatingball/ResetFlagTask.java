package com.vivo.floatingball;

class ResetFlagTask implements Runnable {
    final FloatingBallManager manager;

    ResetFlagTask(FloatingBallManager floatingballmanager) {
        manager = floatingballmanager;
    }

    @Override
    public void run() {
        // Clears the vtouch flag first, so the following access$3500 call sees it as false.
        manager.duringVtouch = false;
        FloatingBallManager.access$3500(manager, false);
    }
}
