/*
 * Wraps an optional Runnable and runs it whenever run is called; a null wrapped runnable makes run
 * do nothing.
 */
package com.vivo.floatingball.settings.customization.ToolSettings;

class ChainedRunnable implements Runnable {
    final ToolAdjustFrameLayout layout;
    final Runnable runnable;

    ChainedRunnable(ToolAdjustFrameLayout layout, Runnable runnable) {
        this.layout = layout;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        if (runnable != null) {
            runnable.run();
        }
    }
}
