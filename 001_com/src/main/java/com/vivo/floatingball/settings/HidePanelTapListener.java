/*
 * Tap handler that calls the customization activity's startAppListActivity with false, in contrast
 * to the true passed by show-panel listeners.
 */
package com.vivo.floatingball.settings;

import android.view.View;

class HidePanelTapListener implements View.OnClickListener {
    final FloatingBallCustomizationActivity activity;

    HidePanelTapListener(FloatingBallCustomizationActivity host) {
        activity = host;
    }

    @Override
    public void onClick(View v) {
        activity.startAppListActivity(false);
    }
}
