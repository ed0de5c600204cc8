package com.vivo.floatingball;

import android.view.View;

/**
 * End of hideIdleViewWithAnimation: the faded ball leaves the layout.
 */
class HideIdleViewRunnable implements Runnable {
    final FloatingBallManager manager;

    HideIdleViewRunnable(FloatingBallManager floatingballmanager) {
        manager = floatingballmanager;
    }

    @Override
    public void run() {
        manager.idleView.setVisibility(View.GONE);
    }
}
