/*
 * Relays FlashlightController callbacks to a FlashlightFunction by posting its updateState to the
 * owner's main-looper handler, so redraws and listener notifications run on the main thread.
 * Availability is written to owner.available at once, before the posted redraw reads it, and
 * onReset does nothing.
 */
package com.vivo.floatingball.function;

import com.vivo.floatingball.util.FloatingBallLog;

class FlashlightStateListener
        implements FlashlightController.FlashlightListener {
    final FlashlightFunction owner;

    FlashlightStateListener(FlashlightFunction funcImpl) {
        this.owner = funcImpl;
    }

    @Override
    public void onTorchStateChanged(boolean enabled) {
        FloatingBallLog.info("FlashlightFunction", "onFlashlightChanged>>updateState()");
        owner.mainHandler.post(() -> {
            owner.updateState();
        });
    }

    @Override
    public void onAvailabilityChanged(boolean available) {
        FloatingBallLog.info("FlashlightFunction", "onFlashlightAvailabilityChanged = " + available);
        owner.available = available;
        FloatingBallLog.info("FlashlightFunction", "onFlashlightAvailabilityChanged>>updateState()");
        owner.mainHandler.post(new Runnable() {

            @Override
            public void run() {
                owner.updateState();
            }
        });
    }

    @Override
    public void onReset() {
    }

}
