/*
 * Runnable that VtouchFunction hands to toggleFloatingBall; when run, it moves the launch onto
 * AsyncTask's executor through LaunchVtouchTask.
 */
package com.vivo.floatingball.function;

import android.os.AsyncTask;

class VtouchAsyncLauncher implements Runnable {
    final VtouchFunction owner;

VtouchAsyncLauncher(VtouchFunction vtouchFunction) {
        this.owner = vtouchFunction;
    }

    @Override
    public void run() {
        AsyncTask.execute(new LaunchVtouchTask(this));
    }
}
