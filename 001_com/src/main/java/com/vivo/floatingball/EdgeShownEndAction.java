package com.vivo.floatingball;

import com.vivo.floatingball.util.FloatingBallLog;

class EdgeShownEndAction implements Runnable {
    final FloatingBallManager manager;

    EdgeShownEndAction(FloatingBallManager floatingballmanager) {
        manager = floatingballmanager;
    }

    @Override
    public void run() {
        // 8 is View.GONE. The idle view is taken out of layout before the order animation is
        // ended.
        manager.idleView.setVisibility(8);
        manager.floatingBallOrderAnimationEndIdleViewEndAction();
        manager.showFloatingBallIfNeeded(false);
        FloatingBallLog.debug("FloatingBallManager", "floatingBallOrderAnimationEnd 2 mBallState is EDGE_STATE");
    }
}
