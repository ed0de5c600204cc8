/*
 * Click handler for the list activity that restores the selection saved in originShowedAppSpecs,
 * pushes it back into the adjust layout, and then closes with the custom close animation.
 */
package com.vivo.floatingball.settings;

import android.view.View;

class ListDoneClickListener implements View.OnClickListener {
    final FloatingBallListActivity activity;

    ListDoneClickListener(FloatingBallListActivity host) {
        activity = host;
    }

    @Override
    public void onClick(View v) {
        activity.showedAppSpecs = activity.originShowedAppSpecs;
        activity.appAdjustLayout.setShowedAppSpecs(activity.showedAppSpecs);
        activity.finish();
        activity.overridePendingTransition(activity.closeEnterAnim, activity.closeExitAnim);
    }
}
