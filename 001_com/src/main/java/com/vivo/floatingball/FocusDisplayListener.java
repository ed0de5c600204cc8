/*
 * Forwards focus display changes to the monitor's handler as message 1007. Any pending 1007 is
 * removed first, so a burst of changes leaves at most one queued message.
 */
package com.vivo.floatingball;

import android.multidisplay.MultiDisplayManager;

class FocusDisplayListener implements MultiDisplayManager.FocusDisplayListener {
    final FloatingBallUpdateMonitor monitor;

    FocusDisplayListener(FloatingBallUpdateMonitor m) {
        monitor = m;
    }

    public void onFocusDisplayChanged(int displayId) {
        monitor.handler.removeMessages(1007);
        monitor.handler.sendEmptyMessage(1007);
    }
}
