/*
 * Main-thread follow-up to launchVtouch that calls toggleNotification and then toggleControlCenter
 * on the function.
 */
package com.vivo.floatingball.function;

class VtouchPostLaunchTask implements Runnable {
    final VtouchFunction owner;

VtouchPostLaunchTask(VtouchFunction vtouchFunction) {
        this.owner = vtouchFunction;
    }

    @Override
    public void run() {
        this.owner.toggleNotification();
        this.owner.toggleControlCenter();
    }
}
