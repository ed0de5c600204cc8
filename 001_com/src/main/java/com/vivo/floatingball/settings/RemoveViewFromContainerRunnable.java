/*
 * Task that removes a given view from the function grid, then refreshes the placeholders and saves
 * the shown function specs, in that order.
 */
package com.vivo.floatingball.settings;

import android.view.View;

class RemoveViewFromContainerRunnable implements Runnable {
    final FloatingBallCustomizationActivity activity;
    final View view;

    RemoveViewFromContainerRunnable(FloatingBallCustomizationActivity host, View v) {
        activity = host;
        view = v;
    }

    @Override
    public void run() {
        activity.funcGrid.removeView(view);
        activity.refreshPlaceholders();
        activity.saveShowedFunctionSpecs();
    }
}
