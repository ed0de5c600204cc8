/*
 * Broadcast receiver owned by CustomManager that routes vivo policy-change broadcasts, with their
 * poId extra, to onVivoPolicyChanged and standard device-policy-manager broadcasts to
 * onDevicePolicyChanged, ignoring other actions.
 */
package com.vivo.floatingball.custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.floatingball.util.FloatingBallLog;

class PolicyReceiver extends BroadcastReceiver {
    final CustomManager manager;

    PolicyReceiver(CustomManager customManager) {
        this.manager = customManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        FloatingBallLog.info("CustomManager", "onReceive, action = " + action);
        if ("vivo.app.action.POLICY_MANAGER_STATE_CHANGED".equals(action)) {
            // A missing poId extra defaults to 0, which makes the manager run a full refresh.
            int t = intent.getIntExtra("poId", 0);
            this.manager.onVivoPolicyChanged(t);
        } else if ("android.app.action.DEVICE_POLICY_MANAGER_STATE_CHANGED".equals(action)) {
            this.manager.onDevicePolicyChanged();
        }
    }
}
