/*
 * Background task posted by DrivingModeFunction.triggerAction that requests the opposite of the
 * cached state: when enabled it sends 0, and when disabled it sends 1.
 */
package com.vivo.floatingball.function;

class DrivingModeToggle implements Runnable {
    final DrivingModeFunction owner;

    DrivingModeToggle(DrivingModeFunction drivingModeFunction) {
        this.owner = drivingModeFunction;
    }

    @Override
    public void run() {
        if (this.owner.drivingModeEnabled) {
            this.owner.sendCarModeState(0);
        } else {
            this.owner.sendCarModeState(1);
        }
    }
}
