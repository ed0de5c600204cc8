package com.vivo.floatingball;

class VtouchDisabledRunnable implements Runnable {
    final FloatingBallManager manager;

    VtouchDisabledRunnable(FloatingBallManager floatingballmanager) {
        manager = floatingballmanager;
    }

    @Override
    public void run() {
        // Clears the vtouch flag first, so the following showFloatingBallIfNeeded call sees it as false.
        manager.duringVtouch = false;
        manager.showFloatingBallIfNeeded(false);
    }
}
