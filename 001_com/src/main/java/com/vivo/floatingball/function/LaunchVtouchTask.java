/*
 * Background step of the Vtouch launch: VtouchAsyncLauncher submits it to AsyncTask, and it calls
 * launchVtouch on the function through owner.owner.
 */
package com.vivo.floatingball.function;

class LaunchVtouchTask implements Runnable {
    final VtouchAsyncLauncher owner;

LaunchVtouchTask(VtouchAsyncLauncher vtouchAsyncLauncher) {
        this.owner = vtouchAsyncLauncher;
    }

    @Override
    public void run() {
        this.owner.owner.launchVtouch();
    }
}
