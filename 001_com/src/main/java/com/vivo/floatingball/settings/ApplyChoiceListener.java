/*
 * Positive-button handler for the settings activity's network permission dialog. It records that
 * permission was granted, closes the dialog, then sends the activity's enabled state to its
 * configuration as 1 or 0.
 */
package com.vivo.floatingball.settings;

import android.content.DialogInterface;

import com.vivo.floatingball.FloatingBallSavedState;

class ApplyChoiceListener implements DialogInterface.OnClickListener {
    final FloatingBallSettingsActivity activity;

    ApplyChoiceListener(FloatingBallSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FloatingBallSavedState.setHasAuthNetPermission(true);
        dialog.dismiss();
        this.activity.ballSettings.sendEnabled(this.activity.floatingBallEnabled ? 1 : 0);
    }
}
