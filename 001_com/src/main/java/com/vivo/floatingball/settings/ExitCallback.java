/*
 * Finishes the given settings activity when the upgrade library's OnExitApplicationCallback
 * reports that the application should exit, so the screen closes along with it.
 */
package com.vivo.floatingball.settings;

import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;

class ExitCallback implements OnExitApplicationCallback {
    final FloatingBallSettingsActivity activity;

    ExitCallback(FloatingBallSettingsActivity floatingBallSettingsActivity) {
        this.activity = floatingBallSettingsActivity;
    }

    public void onExitApplication() {
        this.activity.finish();
    }
}
