/*
 * Marks the idle view as long-pressed and, when VersionUtils.isNotSpecialDevice() is false and a
 * ball manager exists, queues message 4 on its handler.
 */
package com.vivo.floatingball.ui;

import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.VersionUtils;

class LongPressRunnable implements Runnable {
    final FloatingBallIdleView idleView;

    LongPressRunnable(FloatingBallIdleView view) {
        this.idleView = view;
    }

    @Override
    public void run() {
        // The flag is set even when no message is sent.
        this.idleView.isLongPressed = true;
        FloatingBallLog.debug("FloatingBallIdleView", "onLongPress");
        if (!VersionUtils.isNotSpecialDevice() && this.idleView.ballManager != null) {
            this.idleView.handler.sendEmptyMessage(4);
        }

    }
}
