/*
 * Scroll listener that stores the observed view's latest vertical scroll offset in the activity's
 * pendingScale field and ignores horizontal movement.
 */
package com.vivo.floatingball.settings;

import android.view.View;

class ScrollPositionListener implements View.OnScrollChangeListener {
    final FloatingBallCustomizationActivity activity;

    ScrollPositionListener(FloatingBallCustomizationActivity host) {
        activity = host;
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        activity.pendingScale = scrollY;
    }
}
