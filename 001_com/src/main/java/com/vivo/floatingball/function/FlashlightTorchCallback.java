/*
 * System torch callback, delivered on the controller's background handler, that copies torch
 * events for the controller's camera id into its cameraAvailable and torchEnabled fields. Events
 * for any other camera id are ignored. Each private setter updates its field under the
 * controller's lock. It dispatches to listeners only after releasing the lock, and only when the
 * value actually changed.
 */
package com.vivo.floatingball.function;

import android.hardware.camera2.CameraManager;
import android.text.TextUtils;

import com.vivo.floatingball.util.FloatingBallLog;

class FlashlightTorchCallback extends CameraManager.TorchCallback {
    final FlashlightController owner;

    FlashlightTorchCallback(FlashlightController flashlightController) {
        this.owner = flashlightController;
    }

    private void setCameraAvailable(boolean z) {
        boolean z2;
        FloatingBallLog.info("FlashlightController", "setCameraAvailable>>available: " + z);
        synchronized (this.owner) {
            if (this.owner.cameraAvailable != z) {
                z2 = true;
            } else {
                z2 = false;
            }
            this.owner.cameraAvailable = z;
        }
        FloatingBallLog.info("FlashlightController", "setCameraAvailable>>changed: " + z2);
        if (z2) {
            this.owner.dispatchAvailabilityChanged2(z);
        }
    }

    private void setTorchMode(boolean z) {
        boolean z2;
        FloatingBallLog.info("FlashlightController", "setTorchMode>>enabled: " + z);
        synchronized (this.owner) {
            if (this.owner.torchEnabled != z) {
                z2 = true;
            } else {
                z2 = false;
            }
            this.owner.torchEnabled = z;
        }
        FloatingBallLog.info("FlashlightController", "setTorchMode>>changed: " + z2);
        if (z2) {
            this.owner.dispatchModeChanged2(z);
        }
    }

    @Override
    public void onTorchModeChanged(String str, boolean z) {
        FloatingBallLog.info("FlashlightController", "onTorchModeChanged>>cameraId: " + str + " enabled: " + z);
        if (TextUtils.equals(str, this.owner.cameraId)) {
            // Availability is restored before the new mode is applied, so listeners hear that the
            // torch is usable before they hear its state.
            setCameraAvailable(true);
            setTorchMode(z);
        }
    }

    @Override
    public void onTorchModeUnavailable(String str) {
        FloatingBallLog.info("FlashlightController", "onTorchModeUnavailable>>cameraId: " + str);
        if (TextUtils.equals(str, this.owner.cameraId)) {
            // The mode is turned off first, so listeners see the torch off before they learn it
            // became unavailable.
            setTorchMode(false);
            setCameraAvailable(false);
        }
    }
}
