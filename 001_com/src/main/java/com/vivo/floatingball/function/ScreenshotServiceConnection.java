/*
 * Binding callback for one screenshot request of a given type. On connect it sends a single
 * message whose what is the screenshot type, with a reply Messenger backed by
 * ScreenshotReplyHandler, which ends the request. On disconnect it tears down the binding and
 * reports an error. Both callbacks check the owner's connection field first. The reply handler,
 * the timeout runnable and onServiceDisconnected all clear that field, so a stale or finished
 * connection does nothing.
 */
package com.vivo.floatingball.function;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.vivo.floatingball.util.FloatingBallLog;

class ScreenshotServiceConnection implements ServiceConnection {
    final ScreenshotFunction owner;
    final int screenshotType;

    ScreenshotServiceConnection(ScreenshotFunction screenshotFunction, int i) {
        this.owner = screenshotFunction;
        this.screenshotType = i;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        synchronized (this) {
            if (this.owner.connection != this) {
                FloatingBallLog.debug("ScreenshotFunction", "screenshot exit, return.");
                return;
            }
            Messenger messenger = new Messenger(iBinder);
            Message obtain = Message.obtain((Handler) null, this.screenshotType);
            // The reply handler runs on the main looper and keeps a reference to this connection,
            // so it can tell whether a reply still belongs to the current request.
            obtain.replyTo = new Messenger(new ScreenshotReplyHandler(this, this.owner.mainHandler.getLooper(), this));
            obtain.arg2 = 1;
            obtain.arg1 = 1;
            try {
                messenger.send(obtain);
            } catch (RemoteException e) {
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        synchronized (this) {
            // Unbinds, cancels the timeout and calls notifyScreenshotError once; a null connection
            // means cleanup already happened.
            if (this.owner.connection != null) {
                this.owner.context.unbindService(this.owner.connection);
                this.owner.connection = null;
                this.owner.mainHandler.removeCallbacks(this.owner.timeoutRunnable);
                this.owner.notifyScreenshotError();
            }
        }
    }
}
