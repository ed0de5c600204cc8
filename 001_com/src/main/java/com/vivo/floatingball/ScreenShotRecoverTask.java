package com.vivo.floatingball;

import com.vivo.floatingball.util.FloatingBallLog;

class ScreenShotRecoverTask implements Runnable {
    final FloatingBallManager manager;

    ScreenShotRecoverTask(FloatingBallManager floatingballmanager) {
        manager = floatingballmanager;
    }

    @Override
    public void run() {
        FloatingBallLog.info("FloatingBallManager", "Screen shot: Recover floating ball to show.");
        // Clears the screenshot flag first, so the following access$3500 call runs with it already
        // false.
        manager.duringScreenShot = false;
        FloatingBallManager.access$3500(manager, false);
    }
}
