/*
 * Keeps a binding to the remote virtual button service and exposes the bound interface through
 * getService. start binds, registers a receiver for the service-start broadcast, clears the
 * handler and schedules the nail start broadcast after 100 ms; stop undoes these steps. The
 * service connection's handler and VirtualButtonStartReceiver both lead back into rebind, which
 * unbinds, clears the interface and binds again. boundService, lastConnectTime and rebindCount are
 * package-visible because VirtualButtonServiceConnection writes them.
 */
package com.vivo.floatingball.virtualbutton;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;

import com.vivo.floatingball.FloatingBallApplication;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.virtualbutton.service.IVirtualButtonManagerService;

public class VirtualButtonManager {
    static final String TAG = "VirtualButtonRemote";
    private static volatile VirtualButtonManager instance;
    private VirtualButtonStartReceiver startReceiver;
    /**
     * Null until onServiceConnected fills it and null again after rebind or stop, so callers of
     * getService must handle null.
     */
    IVirtualButtonManagerService boundService;
    Handler handler = new VirtualButtonHandler(this);
    /**
     * The elapsedRealtime of the last connection; reconnection attempts are spaced to at least 5 s
     * after it.
     */
    long lastConnectTime = 0;
    /**
     * Counts rebinds scheduled after disconnects; nothing here resets it, so the limit in
     * VirtualButtonServiceConnection holds for the life of the singleton.
     */
    int rebindCount = 0;
    private ServiceConnection serviceConnection = new VirtualButtonServiceConnection(this);

    private VirtualButtonManager() {
    }

    private void bindRemoteService() {
        if (this.serviceConnection != null) {
            Intent intent = new Intent();
            intent.setAction("com.vivo.virtualbutton.service.VirtualButtonManagerService");
            intent.setPackage("com.vivo.virtualbutton");
            // Binding failures are caught and only logged, and boundService stays null.
            try {
                FloatingBallApplication.getInstance().bindService(intent, this.serviceConnection, 1);
                FloatingBallLog.info(TAG, "do bind virtual button service");
            } catch (Exception e) {
                FloatingBallLog.error(TAG, "bindRemoteService" + e.getCause());
            }
        }
    }

    private void registerStartReceiver() {
        this.startReceiver = new VirtualButtonStartReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.vivo.virtual_button.action.BROADCAST_VIRTUAL_BUTTON_SERVICE_START");
        // Only senders holding the named permission can deliver the start broadcast.
        FloatingBallApplication.getInstance().registerReceiver(this.startReceiver, intentFilter, "com.vivo.virtual.button.permission.BROADCAST_VIRTUAL_BUTTON_SERVICE_START", (Handler) null);
        FloatingBallLog.info(TAG, "register VirtualButton Start BroacastReceiver success");
    }

    private void unbindRemoteService() {
        if (this.serviceConnection != null) {
            try {
                FloatingBallApplication.getInstance().unbindService(this.serviceConnection);
                FloatingBallLog.info(TAG, "do unbind virtual button service");
            } catch (Exception e) {
                FloatingBallLog.error(TAG, "bindRemoteService" + e.getCause());
            }
        }
    }

    public void rebind() {
        unbindRemoteService();
        this.boundService = null;
        bindRemoteService();
    }

    public void sendNailStartBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.vivo.nail.action.BROADCAST_NAIL_SERVICE_START");
        intent.setPackage("com.vivo.virtualbutton");
        FloatingBallApplication.getInstance().sendBroadcast(intent, "com.vivo.nail.permission.BROADCAST_NAIL_SERVICE_START");
        FloatingBallLog.info(TAG, "send broadcast nail service start success");
    }

    public static VirtualButtonManager getInstance() {
        if (instance == null) {
            synchronized (VirtualButtonManager.class) {
                if (instance == null) {
                    instance = new VirtualButtonManager();
                }
            }
        }
        return instance;
    }

    public IVirtualButtonManagerService getService() {
        return this.boundService;
    }

    public void start() {
        bindRemoteService();
        registerStartReceiver();
        // Clearing pending messages first drops any rebind queued by an earlier disconnect before
        // the nail broadcast is scheduled.
        this.handler.removeCallbacksAndMessages((Object) null);
        this.handler.postDelayed(new NailStartRunnable(this), 100);
    }

    public void stop() {
        if (this.startReceiver != null) {
            FloatingBallApplication.getInstance().unregisterReceiver(this.startReceiver);
        }
        unbindRemoteService();
        this.boundService = null;
        // Removes queued rebind messages and any pending NailStartRunnable, so nothing rebinds or
        // broadcasts after stop.
        this.handler.removeCallbacksAndMessages((Object) null);
    }
}
