/*
 * Receives status bar state broadcasts and tells the monitor whether the status bar or the control
 * center panel is expanded, depending on the tag extra.
 */
package com.vivo.floatingball;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.floatingball.util.FloatingBallLog;

class StatusBarStateReceiver extends BroadcastReceiver {

    final FloatingBallUpdateMonitor monitor;

    StatusBarStateReceiver(FloatingBallUpdateMonitor ballupdatemonitor) {
        super();
        monitor = ballupdatemonitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        // An intent without an action is ignored.
        if (action == null) {
            return;
        }

        try {
            if ("vivo.intent.action.STATUS_BAR_STATE_CHANGED".equals(action)) {
                // A missing tag is handled the same as "status_bar"; any other unknown tag changes
                // nothing.
                if(intent.getStringExtra("tag") == null){
                    // Only state "expand" counts as expanded; a null or any other state sets
                    // false.
                    monitor.setStatusBarExpanded(
                            ("expand".equals(intent.getStringExtra("state"))));
                }else if("status_bar".equals(intent.getStringExtra("tag"))){
                    monitor.setStatusBarExpanded(
                            ("expand".equals(intent.getStringExtra("state"))));
                }else if("control_center".equals(intent.getStringExtra("tag"))){
                    monitor.setUpslidePanelExpanded("expand".equals(intent.getStringExtra("state")));
                }
            }
        } catch (Exception e) {
            // Any exception from the handlers is caught and logged without its details, so the
            // broadcast never fails.
            FloatingBallLog.error("FloatingBallUpdateMonitor", "BroadcastReceiver error");
        }

    }

}
