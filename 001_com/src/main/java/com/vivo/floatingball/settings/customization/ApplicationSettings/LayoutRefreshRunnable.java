/*
 * Wraps the layout's restoreDraggingView call in a Runnable so it can be posted to a handler or a
 * view.
 */
package com.vivo.floatingball.settings.customization.ApplicationSettings;

class LayoutRefreshRunnable implements Runnable {
    final AppAdjustFrameLayout layout;

    LayoutRefreshRunnable(AppAdjustFrameLayout layout) {
        this.layout = layout;
    }

    public void run() {
        this.layout.restoreDraggingView();
    }
}
