/*
 * Turns two package broadcasts into messages for the helper's MessageHandler, so the list changes
 * run on that handler's thread. An added package becomes message 10004 carrying the package name.
 * A removed one becomes 10003 with a Bundle holding pkg, replacing and dual. The filter's other
 * actions, replaced and changed, are ignored.
 */
package com.vivo.floatingball.settings.customization.ApplicationSettings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.vivo.floatingball.util.FloatingBallLog;

// Receives package changes of the double-app user and forwards them to the helper's handler.
class PackageChangeReceiver2 extends BroadcastReceiver {
    final ApplicationListHelper helper;

    PackageChangeReceiver2(ApplicationListHelper helper) {
        this.helper = helper;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        FloatingBallLog.info("ApplicationListHelper", "mDuplicateAppBroadcastReceiver receive broadcast, action = " + action);
        if ("android.intent.action.PACKAGE_ADDED".equals(action)) {
            // For a package: data URI the scheme-specific part is the package name.
            String packageName = intent.getData().getSchemeSpecificPart();
            FloatingBallLog.info("ApplicationListHelper", "packageName: " + packageName);
            // Every pending 10004 message is dropped first, whatever package it carries, so a
            // quick run of adds leaves only the latest one queued.
            this.helper.handler.removeMessages(10004);
            Message message = this.helper.handler.obtainMessage(10004, packageName);
            this.helper.handler.sendMessage(message);
        } else if ("android.intent.action.PACKAGE_REMOVED".equals(action)) {
            String packageName = intent.getData().getSchemeSpecificPart();
            // During an update the system sends the removal with REPLACING set to true before the
            // package is added again.
            boolean replacing = intent.getBooleanExtra("android.intent.extra.REPLACING", false);
            FloatingBallLog.info("ApplicationListHelper", "packageName: " + packageName + "  replacing: " + replacing);
            Message message = this.helper.handler.obtainMessage(10003);
            Bundle data = new Bundle();
            data.putString("pkg", packageName);
            data.putBoolean("replacing", replacing);
            // Always true, since this receiver is registered only for the double-app user.
            data.putBoolean("dual", true);
            message.setData(data);
            this.helper.handler.sendMessage(message);
        }

    }
}
