/*
 * Rebinds the virtual button service each time that service announces its start, so a restarted
 * service gets a fresh connection; other actions and null intents are ignored.
 */
package com.vivo.floatingball.virtualbutton;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.floatingball.util.FloatingBallLog;

public class VirtualButtonStartReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "com.vivo.virtual_button.action.BROADCAST_VIRTUAL_BUTTON_SERVICE_START".equals(intent.getAction())) {
            FloatingBallLog.info("VirtualButtonStartReceiver", "onReceive " + intent.getAction());
            VirtualButtonManager.getInstance().rebind();
        }
    }
}
