/*
 * Handler on the main looper that receives the screenshot service's reply. Any reply message ends
 * the request. If the owner's current connection is still the one this handler was created for, it
 * unbinds it, clears it and cancels the timeout runnable. A reply for an older or already
 * cleaned-up connection is ignored.
 */
package com.vivo.floatingball.function;

import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ScreenshotReplyHandler extends Handler {
    final ServiceConnection connection;
    final ScreenshotServiceConnection owner;

    ScreenshotReplyHandler(ScreenshotServiceConnection screenshotServiceConnection, Looper looper, ServiceConnection serviceConnection) {
        super(looper);
        this.owner = screenshotServiceConnection;
        this.connection = serviceConnection;
    }

    @Override
    public void handleMessage(Message message) {
        synchronized (this) {
            if (this.owner.owner.connection == this.connection) {
                this.owner.owner.context.unbindService(this.owner.owner.connection);
                this.owner.owner.connection = null;
                this.owner.owner.mainHandler.removeCallbacks(this.owner.owner.timeoutRunnable);
            }
        }
    }
}
