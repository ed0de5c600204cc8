/*
 * Tracks the binder link from FloatingBallManager2 to the smart multi-window service. On connect
 * it stamps the time and stores the service interface. On disconnect it posts message 1000 to the
 * manager's handler, delayed so that the rebind comes at least five seconds after the last
 * connect.
 */
package com.vivo.floatingball;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.SystemClock;

import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.smartmultiwindow.IVivoSmartMultiWindow;

class MultiWindowServiceConnection implements ServiceConnection {
    final FloatingBallManager2 diplomat;

    MultiWindowServiceConnection(FloatingBallManager2 diplomat) {
        this.diplomat = diplomat;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // lastTime is the reference point for the rebind delay computed in onServiceDisconnected.
        this.diplomat.lastTime = SystemClock.elapsedRealtime();
        this.diplomat.smartMultiWindow = IVivoSmartMultiWindow.Stub.asInterface(service);
        FloatingBallLog.info("FloatingBallDiplomat", "onServiceConnected, mSmartMultiWindowService = " + this.diplomat.smartMultiWindow);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        long now = SystemClock.elapsedRealtime();
        // Rebind no sooner than five seconds after the last connection
        long delay;
        // Example: connected at 10000 ms and disconnected at 12000 ms gives 2000 < 5000, so the
        // delay is 5000 + 10000 - 12000 = 3000 ms. A disconnect at 16000 ms gives a delay of 0.
        if (now - this.diplomat.lastTime < 5000L) {
            delay = 5000L + this.diplomat.lastTime - now;
        } else {
            delay = 0L;
        }

        this.diplomat.handler.sendEmptyMessageDelayed(1000, delay);
        FloatingBallLog.info("FloatingBallDiplomat", "onServiceDisconnected >>> Re-bind to MultiWindowService");
    }
}
