/*
 * Display listener that acts only on display changes. It reads the rotation of the monitor's
 * focused display, not the displayId it is given, and sends that rotation to the monitor handler
 * as message 1000 carrying a RotationChangedEvent. Added and removed displays are ignored.
 */
package com.vivo.floatingball;

import android.hardware.display.DisplayManager;
import android.os.Message;

import com.vivo.floatingball.events.device.RotationChangedEvent;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.SystemServicesProxy;

class RotationDisplayListener implements DisplayManager.DisplayListener {
    final FloatingBallUpdateMonitor monitor;

    RotationDisplayListener(FloatingBallUpdateMonitor m) {
        monitor = m;
    }

    @Override
    public void onDisplayRemoved(int displayId) {
    }

    @Override
    public void onDisplayAdded(int displayId) {
    }

    @Override
    public void onDisplayChanged(int displayId) {
        int rotation = SystemServicesProxy.getInstance(monitor.context).getDisplayRotation(monitor.focusedDisplayId);
        FloatingBallLog.info("FloatingBallUpdateMonitor", "onRotationChanged >> rotation = " + rotation);
        // Message.obtain takes a message from the shared pool instead of allocating a new one.
        Message message = Message.obtain();
        message.what = 1000;
        message.obj = new RotationChangedEvent(rotation);
        monitor.handler.sendMessage(message);
    }
}
