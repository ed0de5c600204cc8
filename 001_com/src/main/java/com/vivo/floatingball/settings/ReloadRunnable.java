/*
 * Runnable whose only effect is calling resetDragState on the customization activity it was
 * created with.
 */
package com.vivo.floatingball.settings;

class ReloadRunnable implements Runnable {
    final FloatingBallCustomizationActivity activity;

    ReloadRunnable(FloatingBallCustomizationActivity host) {
        activity = host;
    }

    @Override
    public void run() {
        activity.resetDragState();
    }
}
