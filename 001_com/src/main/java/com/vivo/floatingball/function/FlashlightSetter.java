/*
 * Background-thread task that applies one requested torch state. It reads the controller's
 * cameraId when it runs, not when it was posted.
 */
package com.vivo.floatingball.function;

class FlashlightSetter implements Runnable {
    final boolean enabled;
    final FlashlightController owner;

    FlashlightSetter(FlashlightController flashlightController, boolean z) {
        this.owner = flashlightController;
        this.enabled = z;
    }

    @Override
    public void run() {
        this.owner.setTorchMode(this.owner.cameraId, this.enabled);
    }
}
