/*
 * Main-thread task that records the result of a torch change. If the camera call succeeded,
 * torchEnabled becomes the requested state; otherwise it becomes false. Listeners then get the
 * stored state, and a failure also triggers dispatchError2.
 */
package com.vivo.floatingball.function;

class FlashlightStateUpdater implements Runnable {
    final boolean enabled;
    final FlashlightController owner;
    final boolean requestedEnabled;

    FlashlightStateUpdater(FlashlightController flashlightController, boolean z, boolean z2) {
        this.owner = flashlightController;
        this.enabled = z;
        this.requestedEnabled = z2;
    }

    @Override
    public void run() {
        FlashlightController flashlightController = this.owner;
        boolean z = false;
        if (this.enabled) {
            z = this.requestedEnabled;
        }
        flashlightController.torchEnabled = z;
        this.owner.dispatchModeChanged2(this.owner.torchEnabled);
        if (!this.enabled) {
            this.owner.dispatchError2();
        }
    }
}
