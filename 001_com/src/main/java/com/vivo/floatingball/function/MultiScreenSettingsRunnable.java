/*
 * Starts, from the owner's context, the activity that the explicit settings package and action
 * resolve to.
 */
package com.vivo.floatingball.function;

import android.content.Intent;

import com.vivo.floatingball.util.FloatingBallLog;

class MultiScreenSettingsRunnable implements Runnable{
    final MultiScreenSettingsFunction owner;

    MultiScreenSettingsRunnable(MultiScreenSettingsFunction owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            Intent intent = new Intent();
            intent.setPackage("com.android.settings");
            intent.setAction("com.vivo.settings.action.DUAL_SCREEN_SETTINGS");
            intent.addFlags(0x30000000);

            // If no activity matches or the start fails, the exception is caught and only a
            // warning is logged under the SettingsFunction tag.
            this.owner.context.startActivity(intent);
        } catch (Exception e) {
            FloatingBallLog.warn("SettingsFunction", "start multiscreen settings error : " + e);
        }
    }
}
