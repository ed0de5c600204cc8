/*
 * Handles binding callbacks for NailRemoteManager. A connection is kept only if the remote nail
 * model reports ready, and a disconnection schedules a delayed rebind through the manager's
 * handler.
 */
package com.vivo.floatingball.nail;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.SystemClock;

import nail.service.remote.aidl.NailExport;
import com.vivo.floatingball.events.AdjustForNailPosition;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.util.FloatingBallLog;

class NailServiceConnection implements ServiceConnection {
    final NailRemoteManager manager;

    NailServiceConnection(NailRemoteManager nailRemoteManager) {
        this.manager = nailRemoteManager;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        manager.nailExport = NailExport.NailExportStub.asInterface(service);
        manager.lastConnectTime = SystemClock.elapsedRealtime();
        FloatingBallLog.info("NailRemoteManager", "onServiceConnected INailExport asInterface");
        // An unready model is unbound at once; only a ready one triggers AdjustForNailPosition.
        if (!manager.isNailModelReady()) {
            manager.unbindNailService();
        } else {
            EventBus.getDefault().send(new AdjustForNailPosition());
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Counts of 2, 5, 8 and so on stop rebinding. The count is not raised here, so later
        // disconnects stay blocked until bindNailService resets it to 0.
        if (manager.rebindCount % 3 == 2) {
            return;
        }
        long mCurrentTime = SystemClock.elapsedRealtime();
        long delayTime = 0L;
        // Rebind no sooner than 5 seconds after the last connection
        if (mCurrentTime - manager.lastConnectTime < 5000) {
            // Example: a connection at 10000 ms and a disconnect at 12000 ms give a delay of 3000,
            // so the rebind fires at 15000.
            delayTime = (5000 + manager.lastConnectTime - mCurrentTime);
        }
        manager.handler.sendEmptyMessageDelayed(100, delayTime);
        manager.rebindCount += 1;
        FloatingBallLog.info("NailRemoteManager", "onServiceDisconnected, Rebind count" + manager.rebindCount);
    }
}
