/*
 * Runnable that reads the current display rotation, picks a delay, and then posts a
 * ScreenshotRunnable to the owner's main handler. For example, rotation 1 or 3 with full
 * navigation gives a 250 ms delay, while rotation 0 or 2 gives 0 ms.
 */
package com.vivo.floatingball.function;

import com.vivo.floatingball.util.StateUtils;
import com.vivo.floatingball.util.SystemServicesProxy;

class ScreenshotDelayRunnable implements Runnable {
    final ScreenshotFunction owner;

    ScreenshotDelayRunnable(ScreenshotFunction screenshotFunction) {
        this.owner = screenshotFunction;
    }

    @Override
    public void run() {
        long j;
        int displayRotation = SystemServicesProxy.getInstance(this.owner.context).getDisplayRotation(0);
        // In landscape with the navigation fully enabled, wait briefly before taking the shot.
        if ((displayRotation == 1 || displayRotation == 3) && StateUtils.getInstance(this.owner.context).isNavigationFullyEnabled()) {
            j = 250;
        } else {
            j = 0;
        }
        this.owner.mainHandler.postDelayed(new ScreenshotRunnable(this), j);
    }
}
