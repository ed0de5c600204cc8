package com.vivo.floatingball;

import com.vivo.floatingball.util.FloatingBallLog;

class EdgeHiddenEndAction implements Runnable {
    final FloatingBallManager manager;

    EdgeHiddenEndAction(FloatingBallManager floatingballmanager) {
        manager = floatingballmanager;
    }

    @Override
    public void run() {
        // Skipped entirely while resetting, so a queued edge hide does not hide the idle view
        // during a reset.
        if (manager.resetting) {
            return;
        }
        // 8 is View.GONE.
        manager.idleView.setVisibility(8);
        manager.floatingBallOrderAnimationEndIdleViewEndAction();
        FloatingBallLog.debug("FloatingBallManager", "floatingBallOrderAnimationEnd 3 mBallState is EDGE_STATE");
        manager.showFloatingBallIfNeeded(false);
    }
}
