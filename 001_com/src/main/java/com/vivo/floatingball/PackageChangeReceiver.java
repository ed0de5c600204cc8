/*
 * Turns package added and removed broadcasts into AppStatusChangedEvent posts on the default
 * EventBus, keyed by the package name from the intent's data URI. Broadcasts with no action or no
 * data return early.
 */
package com.vivo.floatingball;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.floatingball.events.AppStatusChangedEvent;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.util.FloatingBallLog;

class PackageChangeReceiver extends BroadcastReceiver {
    final FloatingBallUpdateMonitor monitor;

    PackageChangeReceiver(FloatingBallUpdateMonitor m) {
        monitor = m;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        FloatingBallLog.info(
                "FloatingBallUpdateMonitor", "mDuplicateAppBroadcastReceiver receive broadcast, action = " + action);
        String pkgName = null;
        if (intent.getData() != null)
            pkgName = intent.getData().getSchemeSpecificPart();
        if (action == null || pkgName == null) {
            return;
        }
        // An addition posts true and false as the last two arguments. A removal posts false and
        // the EXTRA_REPLACING flag, which defaults to false, so a replaced package differs from a
        // plain removal.
        switch (action) {
            case Intent.ACTION_PACKAGE_ADDED:
                EventBus.getDefault().post(new AppStatusChangedEvent(pkgName, true, false));
                break;
            case Intent.ACTION_PACKAGE_REMOVED:
                boolean isUpgrade = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
                EventBus.getDefault().post(new AppStatusChangedEvent(pkgName, false, isUpgrade));
                break;
            default:
                break;
        }
    }
}
