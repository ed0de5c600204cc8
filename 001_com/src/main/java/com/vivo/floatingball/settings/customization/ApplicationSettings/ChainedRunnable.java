/*
 * Runs the wrapped action when one was given and does nothing when it is null.
 */
package com.vivo.floatingball.settings.customization.ApplicationSettings;

class ChainedRunnable implements Runnable {
    final Runnable action;
    final AppAdjustFrameLayout layout;

    ChainedRunnable(AppAdjustFrameLayout layout, Runnable action) {
        this.layout = layout;
        this.action = action;
    }

    public void run() {
        if (this.action != null) {
            this.action.run();
        }

    }
}
