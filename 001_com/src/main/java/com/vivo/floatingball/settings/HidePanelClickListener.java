/*
 * On click, asks the customization activity to start the app list screen with the argument false,
 * the opposite of the show-panel listeners.
 */
package com.vivo.floatingball.settings;

import android.view.View;

class HidePanelClickListener implements View.OnClickListener {
    final FloatingBallCustomizationActivity activity;

    HidePanelClickListener(FloatingBallCustomizationActivity host) {
        activity = host;
    }

    @Override
    public void onClick(View v) {
        activity.startAppListActivity(false);
    }
}
