/*
 * Task that, when run, resets the customization activity's drag state through resetDragState.
 */
package com.vivo.floatingball.settings;

class RefreshRunnable implements Runnable {
    final FloatingBallCustomizationActivity activity;

    RefreshRunnable(FloatingBallCustomizationActivity host) {
        activity = host;
    }

    @Override
    public void run() {
        activity.resetDragState();
    }
}
