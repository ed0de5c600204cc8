/*
 * On click, merges the hidden app specs into the saved app order through checkHiddenSpecs, then
 * finishes the list activity with its close animations. The activity installs it as the right
 * button on ROM 11 and later.
 */
package com.vivo.floatingball.settings;

import android.view.View;

class HiddenSpecsSyncClickListener implements View.OnClickListener {
    final FloatingBallListActivity activity;

    HiddenSpecsSyncClickListener(FloatingBallListActivity appListActivity) {
        this.activity = appListActivity;
    }

    public void onClick(View view) {
        this.activity.checkHiddenSpecs();
        this.activity.finish();
        this.activity.overridePendingTransition(this.activity.closeEnterAnim, this.activity.closeExitAnim);
    }
}
