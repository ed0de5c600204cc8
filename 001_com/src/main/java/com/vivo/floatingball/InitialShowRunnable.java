package com.vivo.floatingball;

/**
 * The first show of the ball, posted once its windows are added (they are added GONE).
 */
class InitialShowRunnable implements Runnable {
    final FloatingBallManager manager;

    InitialShowRunnable(FloatingBallManager floatingballmanager) {
        manager = floatingballmanager;
    }

    @Override
    public void run() {
        manager.showFloatingBallIfNeeded(false);
    }
}
