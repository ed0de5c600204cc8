/*
 * Calls the monitor's handleWisdomDesktopChanged on every broadcast it receives, without reading
 * the intent.
 */
package com.vivo.floatingball;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UpdateReceiver extends BroadcastReceiver {
    final FloatingBallUpdateMonitor monitor;

    UpdateReceiver(FloatingBallUpdateMonitor ballupdatemonitor) {
        super();
        monitor = ballupdatemonitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action and extras are not checked, so the handler must read any state it needs for
        // itself.
        monitor.handleWisdomDesktopChanged();
    }
}
