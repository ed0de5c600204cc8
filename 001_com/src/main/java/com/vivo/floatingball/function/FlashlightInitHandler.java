/*
 * Handler on the init_camera thread. When reinitCamera sends message 4, it looks up the flash
 * camera and stores the result in the controller's cameraId. Any throwable from the lookup is
 * caught and logged, leaving cameraId unassigned. Other message codes are ignored.
 */
package com.vivo.floatingball.function;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vivo.floatingball.util.FloatingBallLog;

class FlashlightInitHandler extends Handler {
    final FlashlightController owner;

    FlashlightInitHandler(FlashlightController flashlightController, Looper looper) {
        super(looper);
        this.owner = flashlightController;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 4) {
            try {
                FloatingBallLog.info("FlashlightController", "start init");
                this.owner.cameraId = this.owner.findFlashCameraId();
                FloatingBallLog.info("FlashlightController", "mCameraId = " + this.owner.cameraId);
            } catch (Throwable th) {
                FloatingBallLog.error("FlashlightController", "Couldn't initialize.");
            }
        }
    }
}
