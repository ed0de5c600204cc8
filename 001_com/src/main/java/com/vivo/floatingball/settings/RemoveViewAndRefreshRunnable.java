/*
 * Task that removes a given view from the app grid, then refreshes the app placeholders and saves
 * the shown app specs, in that order.
 */
package com.vivo.floatingball.settings;

import android.view.View;

class RemoveViewAndRefreshRunnable implements Runnable {
    final FloatingBallCustomizationActivity activity;
    final View view;

    RemoveViewAndRefreshRunnable(FloatingBallCustomizationActivity host, View v) {
        activity = host;
        view = v;
    }

    @Override
    public void run() {
        activity.appGrid.removeView(view);
        activity.refreshAppPlaceholderAfterRemove();
        activity.saveShowedAppSpecs();
    }
}
