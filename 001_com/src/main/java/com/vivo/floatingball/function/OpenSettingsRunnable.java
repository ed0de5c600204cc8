/*
 * Runnable that SettingsFunction hands to toggleFloatingBall; it opens this app's
 * FloatingBallSettingsActivity with come_from set to FromFloatingBall, and launch errors are
 * logged, not rethrown.
 */
package com.vivo.floatingball.function;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.floatingball.util.FloatingBallLog;

class OpenSettingsRunnable implements Runnable {
    final SettingsFunction owner;

    OpenSettingsRunnable(SettingsFunction owner) {
        this.owner = owner;
    }

    @Override
    public void run(){
        Intent i;
        try {
            i = new Intent();
            i.setComponent(new ComponentName("com.vivo.floatingball", "com.vivo.floatingball.settings.FloatingBallSettingsActivity"));
            // NEW_TASK allows starting from a non-Activity context, and SINGLE_TOP reuses the
            // settings screen when it is already on top.
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putString("come_from", "FromFloatingBall");
            i.putExtras(bundle);
            owner.context.startActivity(i);
        } catch (Exception e) {
            FloatingBallLog.warn("SettingsFunction", "start floatingball settings error : " + e);
        }
    }

}
