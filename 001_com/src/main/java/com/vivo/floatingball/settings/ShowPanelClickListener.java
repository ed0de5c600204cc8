/*
 * On click, asks the customization activity to start the app list screen with the argument true,
 * the opposite of the hide-panel listeners.
 */
package com.vivo.floatingball.settings;

import android.view.View;

class ShowPanelClickListener implements View.OnClickListener {

    final FloatingBallCustomizationActivity activity;

    ShowPanelClickListener(FloatingBallCustomizationActivity host) {
        activity = host;
    }

    @Override
    public void onClick(View v) {
        activity.startAppListActivity(true);
    }
}
