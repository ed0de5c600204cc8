/*
 * Long-press repeat step for VolumeUpFunction: it calls sendVolumeDownEvent, then posts
 * owner.repeatTask 150 ms later while longPressing stays true.
 */
package com.vivo.floatingball.function;

class RefreshRunnable implements Runnable {
    final VolumeUpFunction owner;

    RefreshRunnable(VolumeUpFunction owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.sendVolumeDownEvent();
        // Keep repeating while the long press lasts
        if (this.owner.longPressing) {
            this.owner.mainHandler.postDelayed(this.owner.repeatTask, 150);
        }

    }
}
