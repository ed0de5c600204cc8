/*
 * Stores the remote interface and the connection time on the manager when binding succeeds, and
 * schedules a delayed rebind through the manager's handler when the service drops.
 */
package com.vivo.floatingball.virtualbutton;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.SystemClock;

import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.virtualbutton.service.IVirtualButtonManagerService;

class VirtualButtonServiceConnection implements ServiceConnection {
    final VirtualButtonManager manager;

    VirtualButtonServiceConnection(VirtualButtonManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.manager.boundService = IVirtualButtonManagerService.Stub.asInterface(iBinder);
        this.manager.lastConnectTime = SystemClock.elapsedRealtime();
        FloatingBallLog.info(VirtualButtonManager.TAG, "onServiceConnected IVirtualButtonManagerService asInterface");
    }

    // Rebinds at most twice, no sooner than 5 s after the last connection.
    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // With rebindCount starting at 0, the first two disconnects schedule rebinds; at count 2
        // this branch is skipped and the count stops growing.
        int i = this.manager.rebindCount % 3;
        if (i != 2) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            long j = 0;
            // Example: a connection at 10,000 ms and a disconnect at 12,000 ms give a delay of
            // 3,000 ms; if 5 s or more have passed, the rebind is sent at once.
            if (elapsedRealtime - this.manager.lastConnectTime < 5000) {
                j = (this.manager.lastConnectTime + 5000) - elapsedRealtime;
            }
            this.manager.handler.sendEmptyMessageDelayed(1000, j);
            this.manager.rebindCount++;
            FloatingBallLog.info(VirtualButtonManager.TAG, "onServiceDisconnected, Rebind count" + this.manager.rebindCount);
        }
    }
}
