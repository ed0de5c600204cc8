/*
 * Runnable that opens FloatingBallCustomizationActivity in the com.vivo.floatingball package,
 * using the owning CustomMenuFunction's context. Any exception from startActivity is logged as a
 * warning and not rethrown, so a missing or refused activity does not crash the caller.
 */
package com.vivo.floatingball.function;

import android.content.ComponentName;
import android.content.Intent;

import com.vivo.floatingball.util.FloatingBallLog;

class CustomMenuLauncher implements Runnable {
    final CustomMenuFunction owner;

    CustomMenuLauncher(CustomMenuFunction customMenuFunction) {
        this.owner = customMenuFunction;
    }

    @Override
    public void run() {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.vivo.floatingball", "com.vivo.floatingball.settings.FloatingBallCustomizationActivity"));
            intent.addFlags(336068608);
            this.owner.context.startActivity(intent);
        } catch (Exception e) {
            FloatingBallLog.warn("CustomMenuFunction", "start FloatingBallCustomizationActivity error : " + e);
        }
    }
}
