/*
 * Turns package broadcasts into messages on ApplicationListHelper's handler so the helper can
 * update its app list. An added package becomes message 10002 carrying the package name, and a
 * removed one becomes 10003 carrying a bundle with pkg, replacing and dual. Other actions are only
 * logged.
 */
package com.vivo.floatingball.settings.customization.ApplicationSettings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.vivo.floatingball.util.FloatingBallLog;

class PackageChangeReceiver extends BroadcastReceiver {
    final ApplicationListHelper helper;

    PackageChangeReceiver(ApplicationListHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        FloatingBallLog.info("ApplicationListHelper", "receive action: " + action);
        Message message;
        Bundle bundle;
        if ("android.intent.action.PACKAGE_ADDED".equals(action)) {
            // getSchemeSpecificPart takes the package name out of the package: data URI; any
            // pending 10002 is dropped first, so only the newest add waits in the queue.
            String packageName = intent.getData().getSchemeSpecificPart();
            FloatingBallLog.info("ApplicationListHelper", "packageName: " + packageName);
            this.helper.handler.removeMessages(10002);
            message = this.helper.handler.obtainMessage(10002, packageName);
            this.helper.handler.sendMessage(message);
        } else if ("android.intent.action.PACKAGE_REMOVED".equals(action)) {
            String packageName = intent.getData().getSchemeSpecificPart();
            // replacing defaults to false when the extra is absent, and this receiver always sends
            // dual as false.
            boolean replacing = intent.getBooleanExtra("android.intent.extra.REPLACING", false);
            FloatingBallLog.info("ApplicationListHelper", "packageName: " + packageName + "  replacing: " + replacing);
            message = this.helper.handler.obtainMessage(10003);
            bundle = new Bundle();
            bundle.putString("pkg", packageName);
            bundle.putBoolean("replacing", replacing);
            bundle.putBoolean("dual", false);
            message.setData(bundle);
            this.helper.handler.sendMessage(message);
        }

    }
}
