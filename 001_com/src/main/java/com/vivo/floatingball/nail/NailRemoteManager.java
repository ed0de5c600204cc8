/*
 * Owns the binding from the floating ball to the nail export service in com.vivo.favorite, plus
 * the receiver for the nail's open and close broadcasts. start binds the service and registers the
 * receiver, and NailStartReceiver binds on "open" and unbinds on "close". NailServiceConnection
 * fills in nailExport, lastConnectTime and rebindCount, and schedules rebinds through handler,
 * which calls onNailOpened. While nailExport is null, the remote query methods return false or do
 * nothing, and destroy undoes start.
 */
package com.vivo.floatingball.nail;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.RemoteException;

import nail.service.remote.aidl.NailExport;
import com.vivo.floatingball.FloatingBallApplication;
import com.vivo.floatingball.util.FloatingBallLog;

public class NailRemoteManager {
    /**
     * volatile pairs with the double-checked lock in getInstance, so another thread never sees a
     * partly built instance.
     */
    private static volatile NailRemoteManager instance = null;

    public final String serviceAction = "vivo.favorite.nail.exportservice";

    /**
     * 小帖子接口服务
     */
    NailExport nailExport = null;

    /**
     * Elapsed-realtime milliseconds of the last successful connection, used to delay a rebind
     * until at least 5 seconds after it.
     */
    long lastConnectTime = 0;
    /**
     * Reset to 0 whenever a bind is attempted and raised on each disconnect that schedules a
     * rebind.
     */
    int rebindCount = 0;
    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that first calls getInstance.
     */
    Handler handler = new NailHandler(this);
    private ServiceConnection serviceConnection = new NailServiceConnection(this);
    private NailStartReceiver startReceiver;

    /**
     * Bind nail service
     */
    private void bindNailService() {
        // Skips binding while a service proxy is held; nailExport is set only in
        // onServiceConnected and is cleared by unbindNailService.
        if (nailExport == null) {
            Intent intent = new Intent();
            intent.setAction(serviceAction);
            intent.setPackage("com.vivo.favorite");
            try {
                rebindCount = 0;
                FloatingBallApplication.getInstance().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                FloatingBallLog.info("NailRemoteManager", " bind nail service ");
            } catch (Exception e) {
                FloatingBallLog.error("NailRemoteManager", " bind nail Service " + e.getMessage());
            }
        }
    }

    /**
     * Register listening nail start broadcast
     */
    private void registerNailBroadcast() {
        if (startReceiver == null) {
            startReceiver = new NailStartReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("vivo.favorite.nail.nailball.broadcast");
        FloatingBallLog.debug("NailRemoteManager", "registerNailBroadcast");
        FloatingBallApplication.getInstance().registerReceiver(startReceiver, filter);
    }

    /**
     * 判断小帖子model是否初始化
     *
     * @return boolean
     */
    public boolean isNailModelReady() {
        // Returns false both when not connected and when the remote call fails, so callers cannot
        // tell the two cases apart.
        if (nailExport != null) {
            try {
                return nailExport.getNailModel().isReady();
            } catch (RemoteException e) {
                FloatingBallLog.error("NailRemoteManager", " NailModel error : " + e.getMessage());
            }
        }
        return false;
    }

    /**
     * Start nail remote service.
     */
    public void start() {
        bindNailService();
        registerNailBroadcast();

    }

    /**
     * Is nail menu open
     *
     * @return boolean isNailMenuOpen
     */
    public boolean isNailMenuOpened() {
        if (nailExport != null) {
            try {
                return nailExport.isNailMenuOpened();
            } catch (RemoteException e) {
                FloatingBallLog.error("NailRemoteManager", " isNailMenuOpened is error " + e.getMessage());
            }
        }
        return false;
    }

    public void onNailOpened() {
        bindNailService();
    }

    /**
     * Unbind nail service
     */
    public void unbindNailService() {
        if (serviceConnection != null) {
            try {
                FloatingBallApplication.getInstance().unbindService(serviceConnection);
                FloatingBallLog.debug("NailRemoteManager", " unbind  nail service");
            } catch (Exception e) {
                FloatingBallLog.error("NailRemoteManager", "bindRemoteService" + e.getMessage());
            } finally {
                // Cleared even when unbinding throws, so a stale proxy cannot block a later
                // bindNailService.
                nailExport = null;
            }
        }
    }

    private NailRemoteManager() {
    }

    /**
     * Get instance.
     *
     * @return instance of nailRemoteManager
     */
    public static NailRemoteManager getInstance() {
        if (instance == null) {
            synchronized (NailRemoteManager.class) {
                if (instance == null) {
                    instance = new NailRemoteManager();
                }
            }
        }
        return instance;
    }

    /**
     * Destroy the class.
     */
    public void destroy() {
        if (startReceiver != null) {
            FloatingBallLog.info("NailRemoteManager", "unRegisterNailBroadcast");
            FloatingBallApplication.getInstance().unregisterReceiver(startReceiver);
        }

        // A null token removes every pending message, including a delayed rebind that would
        // otherwise bind again after destroy.
        handler.removeCallbacksAndMessages(null);
        unbindNailService();
    }

    public NailExport getNailExport() {
        return nailExport;
    }

    /**
     * Close nail menu
     */
    public void closeNailMenu() {
        if (nailExport != null) {
            try {
                nailExport.closeNailMenu();
            } catch (RemoteException e) {
                FloatingBallLog.error("NailRemoteManager", " closeNailMenu is  error " + e.getMessage());
            }
        }
    }
}
