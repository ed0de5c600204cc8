/*
 * Main-thread task that asks the ScreenshotFunction, reached through its ScreenshotDelayRunnable,
 * for a full-screen screenshot. Any exception from takeScreenshot is logged so it does not
 * propagate out of the main handler.
 */
package com.vivo.floatingball.function;

import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.WindowManagerHelper;

class ScreenshotRunnable implements Runnable {
    final ScreenshotDelayRunnable owner;

    ScreenshotRunnable(ScreenshotDelayRunnable screenshotDelayRunnable) {
        this.owner = screenshotDelayRunnable;
    }

    @Override
    public void run() {
        try {
            this.owner.owner.takeScreenshot(WindowManagerHelper.TAKE_SCREENSHOT_FULLSCREEN);
        } catch (Exception e) {
            FloatingBallLog.error("ScreenshotFunction", "Screenshot error : " + e);
        }
    }
}
