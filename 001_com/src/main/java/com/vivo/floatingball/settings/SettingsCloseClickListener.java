/*
 * Finishes the settings activity on click and overrides its exit transition with the activity's
 * closeEnterAnim and closeExitAnim values, so closing uses the same animation pair as its other
 * close paths.
 */
package com.vivo.floatingball.settings;

import android.view.View;

class SettingsCloseClickListener implements View.OnClickListener {
    final FloatingBallSettingsActivity activity;

    SettingsCloseClickListener(FloatingBallSettingsActivity floatingBallSettingsActivity) {
        this.activity = floatingBallSettingsActivity;
    }

    public void onClick(View view) {
        this.activity.finish();
        this.activity.overridePendingTransition(this.activity.closeEnterAnim, this.activity.closeExitAnim);
    }
}
