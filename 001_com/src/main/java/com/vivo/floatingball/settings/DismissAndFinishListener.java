/*
 * Dialog button handler that closes the dialog, then finishes the settings activity using the
 * close animation ids the activity resolved.
 */
package com.vivo.floatingball.settings;

import android.content.DialogInterface;

class DismissAndFinishListener implements DialogInterface.OnClickListener {
    final FloatingBallSettingsActivity activity;

    DismissAndFinishListener(FloatingBallSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finish();
        this.activity.overridePendingTransition(this.activity.closeEnterAnim, this.activity.closeExitAnim);
    }
}
