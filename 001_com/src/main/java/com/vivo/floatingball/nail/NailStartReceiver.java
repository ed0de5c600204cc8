/*
 * Maps the nail broadcast's status extra onto the manager: "open" binds the nail service and
 * "close" unbinds it. Other values, a missing extra or a null intent do nothing.
 */
package com.vivo.floatingball.nail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.floatingball.util.FloatingBallLog;

/**
 * Create nailStart Receiver
 */
public class NailStartReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // Any exception is caught and logged without detail, so a malformed intent does not escape
        // onReceive.
        try {
            String nailStatus = intent.getStringExtra("status");
            FloatingBallLog.debug("NailStartReceiver", " nailStatus ：" + nailStatus);
            if ("open".equals(nailStatus)) {
                FloatingBallLog.debug("NailStartReceiver", " nail open ");
                NailRemoteManager.getInstance().onNailOpened();
            } else if ("close".equals(nailStatus)) {
                FloatingBallLog.debug("NailStartReceiver", " nail close ");
                NailRemoteManager.getInstance().unbindNailService();
            }
        } catch (Exception e) {
            FloatingBallLog.error("NailStartReceiver", "onReceive error");
        }

    }
}
