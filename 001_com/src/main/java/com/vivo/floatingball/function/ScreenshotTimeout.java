package com.vivo.floatingball.function;

import com.vivo.floatingball.util.FloatingBallLog;

/**
 * Fires if the screenshot service never replies: unbinds the pending connection, clears it and
 * calls notifyScreenshotError. A null connection means cleanup already happened.
 */
class ScreenshotTimeout implements Runnable {
    final ScreenshotFunction owner;

    ScreenshotTimeout(ScreenshotFunction screenshotFunction) {
        this.owner = screenshotFunction;
    }

    @Override
    public void run() {
        synchronized (this) {
            FloatingBallLog.debug("ScreenshotFunction", "takescreenshot timeout.");
            if (this.owner.connection != null) {
                this.owner.context.unbindService(this.owner.connection);
                this.owner.connection = null;
                this.owner.notifyScreenshotError();
            }
        }
    }
}
