/*
 * Listens to telephony call-state changes for the monitor; when a call starts ringing it sends a
 * ToggleFloatingBallEvent carrying false, while every other state is only logged.
 */
package com.vivo.floatingball;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.ToggleFloatingBallEvent;
import com.vivo.floatingball.util.FloatingBallLog;

class CallStateListener extends PhoneStateListener {

    /**
     * Kept from construction but not read by any code shown here.
     */
    final FloatingBallUpdateMonitor monitor;

    CallStateListener(FloatingBallUpdateMonitor updateMonitor) {
        monitor = updateMonitor;
    }

    public void onCallStateChanged(int state, String incomingNumber) {
        FloatingBallLog.info("FloatingBallUpdateMonitor", "onCallStateChanged >> state = " + state);
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            EventBus.getDefault().send(new ToggleFloatingBallEvent(false, null));
        }
    }
}
