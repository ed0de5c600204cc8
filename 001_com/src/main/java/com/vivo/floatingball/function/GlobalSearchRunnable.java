/*
 * Runnable used by ControlCenterFunction to open the global search screen with come_from set to
 * floatingball; any failure to start the activity is logged and swallowed.
 */
package com.vivo.floatingball.function;

import android.content.Intent;
import android.os.Bundle;

import com.vivo.floatingball.util.FloatingBallLog;

class GlobalSearchRunnable implements Runnable {
    final ControlCenterFunction owner;

    GlobalSearchRunnable(ControlCenterFunction owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Intent i;
        try {
            i = new Intent("com.vivo.globalsearch.ACTION_SHOW_SEARCH");
            i.setPackage("com.vivo.globalsearch");
            // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK, which startActivity requires when the
            // context is not an Activity.
            i.setFlags(0x10000000);
            Bundle bundle = new Bundle();
            bundle.putString("come_from", "floatingball");
            i.putExtras(bundle);
            owner.context.startActivity(i);
        } catch (Exception e) {
            FloatingBallLog.warn("GlobalSearchFunction", "start global search error : " + e);
        }
    }
}
