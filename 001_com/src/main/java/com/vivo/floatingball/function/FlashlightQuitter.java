/*
 * Runnable posted 2s after each reinitCamera. It quits the init_camera thread, drops its handler
 * and queued messages, and clears initializing, so the next reinitCamera starts a fresh thread. It
 * runs whether or not a camera id was found.
 */
package com.vivo.floatingball.function;

import com.vivo.floatingball.util.FloatingBallLog;

class FlashlightQuitter implements Runnable {
    final FlashlightController owner;

    FlashlightQuitter(FlashlightController flashlightController) {
        this.owner = flashlightController;
    }

    @Override
    public void run() {
        if (this.owner.cameraThread != null) {
            this.owner.cameraThread.quitSafely();
            this.owner.cameraThread = null;
            if (this.owner.cameraHandler != null) {
                this.owner.cameraHandler.removeCallbacksAndMessages((Object) null);
                this.owner.cameraHandler = null;
            }
        }
        this.owner.initializing = false;
        FloatingBallLog.info("FlashlightController", "quitSafely");
    }
}
