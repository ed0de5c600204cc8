/*
 * Dialog button handler that resets the floating ball configuration to its defaults through the
 * settings activity's ballSettings object.
 */
package com.vivo.floatingball.settings;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final FloatingBallSettingsActivity activity;

    ConfirmClickListener(FloatingBallSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.ballSettings.resetToDefault();
    }
}
