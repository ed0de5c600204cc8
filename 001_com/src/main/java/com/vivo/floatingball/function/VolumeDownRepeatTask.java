/*
 * Repeat step of the long press: it sends one more long-press down, then reschedules itself 150 ms
 * later while longPressing holds, and otherwise sends the closing up.
 */
package com.vivo.floatingball.function;

class VolumeDownRepeatTask implements Runnable {
    final VolumeDownFunction owner;

VolumeDownRepeatTask(VolumeDownFunction volumeDownFunction) {
        this.owner = volumeDownFunction;
    }

    @Override
    public void run() {
        this.owner.sendActionDown();
        if (this.owner.longPressing) {
            this.owner.mainHandler.postDelayed(this.owner.repeatTask, 150);
        } else {
            this.owner.sendActionUp();
        }
    }
}
