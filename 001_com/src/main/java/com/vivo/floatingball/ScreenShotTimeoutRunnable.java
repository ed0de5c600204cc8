package com.vivo.floatingball;

import com.vivo.floatingball.util.FloatingBallLog;

class ScreenShotTimeoutRunnable implements Runnable {
    final FloatingBallManager manager;

    ScreenShotTimeoutRunnable(FloatingBallManager floatingballmanager) {
        manager = floatingballmanager;
    }

    @Override
    public void run() {
        FloatingBallLog.info("FloatingBallManager", "Screen shot: Recover floating ball to show.");
        // Clears the screenshot flag first, so the following showFloatingBallIfNeeded call runs with it already
        // false.
        manager.duringScreenShot = false;
        manager.showFloatingBallIfNeeded(false);
    }
}
