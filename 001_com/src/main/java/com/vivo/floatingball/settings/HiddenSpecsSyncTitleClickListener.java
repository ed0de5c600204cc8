/*
 * Does the same as the other right-button listener, for the base title bar used below ROM 11: runs
 * checkHiddenSpecs, finishes the activity, and plays the close animation pair.
 */
package com.vivo.floatingball.settings;

import android.view.View;

class HiddenSpecsSyncTitleClickListener implements View.OnClickListener {
    final FloatingBallListActivity activity;

    HiddenSpecsSyncTitleClickListener(FloatingBallListActivity appListActivity) {
        this.activity = appListActivity;
    }

    public void onClick(View view) {
        this.activity.checkHiddenSpecs();
        this.activity.finish();
        this.activity.overridePendingTransition(this.activity.closeEnterAnim, this.activity.closeExitAnim);
    }
}
