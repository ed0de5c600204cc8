/*
 * Click handler that delegates to startAppListActivity(false) on the customization activity; the
 * show-panel variants pass true instead.
 */
package com.vivo.floatingball.settings;

import android.view.View;

class HidePanelCloseListener implements View.OnClickListener {
    final FloatingBallCustomizationActivity activity;

    HidePanelCloseListener(FloatingBallCustomizationActivity host) {
        activity = host;
    }

    @Override
    public void onClick(View v) {
        activity.startAppListActivity(false);
    }
}
