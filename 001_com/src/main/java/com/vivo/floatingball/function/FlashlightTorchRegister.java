/*
 * Runs 1s after reinitCamera. Only if a camera id was found does it clear initializing and
 * register the torch callback on the background handler.
 */
package com.vivo.floatingball.function;

class FlashlightTorchRegister implements Runnable {
    final FlashlightController owner;

    FlashlightTorchRegister(FlashlightController flashlightController) {
        this.owner = flashlightController;
    }

    @Override
    public void run() {
        if (this.owner.cameraId != null) {
            this.owner.initializing = false;
            this.owner.cameraManager.registerTorchCallback(this.owner.torchCallback, this.owner.backgroundHandler);
        }
    }
}
