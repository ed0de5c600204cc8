/*
 * Tap handler that calls the customization activity's startAppListActivity with true, in contrast
 * to the false passed by hide-panel listeners.
 */
package com.vivo.floatingball.settings;

import android.view.View;

class ShowPanelTapListener implements View.OnClickListener {

    final FloatingBallCustomizationActivity activity;

    ShowPanelTapListener(FloatingBallCustomizationActivity host) {
        activity = host;
    }

    @Override
    public void onClick(View v) {
        activity.startAppListActivity(true);
    }
}
