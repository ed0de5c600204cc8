/*
 * Runs the layout's resetDragging each time it is executed, so that reset can be passed around as
 * a Runnable.
 */
package com.vivo.floatingball.settings.customization.ToolSettings;

class LayoutRefreshRunnable implements Runnable {
    final ToolAdjustFrameLayout layout;
    LayoutRefreshRunnable(ToolAdjustFrameLayout layout) {
        this.layout = layout;
    }
    @Override
    public void run() {
        layout.resetDragging();
    }
}
