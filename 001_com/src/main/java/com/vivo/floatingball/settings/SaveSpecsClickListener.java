/*
 * Left-button action below ROM 11. It sets showedAppSpecs to originShowedAppSpecs, which onResume
 * made the same list, hands that list to the adjust layout, then finishes the activity with the
 * close animations.
 */
package com.vivo.floatingball.settings;

import android.view.View;

class SaveSpecsClickListener implements View.OnClickListener {
    final FloatingBallListActivity activity;

    SaveSpecsClickListener(FloatingBallListActivity appListActivity) {
        this.activity = appListActivity;
    }

    public void onClick(View view) {
        this.activity.showedAppSpecs = this.activity.originShowedAppSpecs;
        this.activity.appAdjustLayout.setShowedAppSpecs(this.activity.showedAppSpecs);
        this.activity.finish();
        this.activity.overridePendingTransition(this.activity.closeEnterAnim, this.activity.closeExitAnim);
    }
}
