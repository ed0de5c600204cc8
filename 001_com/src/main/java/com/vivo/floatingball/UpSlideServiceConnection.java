/*
 * Links FloatingBallManager2 to the up-slide service. On connect it stores the service interface,
 * passes diplomat.diplomat through setFloatingBallService and posts
 * FloatingBallStateChangedEvent(false). On disconnect it only clears the stored reference.
 */
package com.vivo.floatingball;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.floatingball.aidl.IUpSlideServiceForFloatingBall;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.FloatingBallStateChangedEvent;
import com.vivo.floatingball.util.FloatingBallLog;

class UpSlideServiceConnection implements ServiceConnection {
    final FloatingBallManager2 diplomat;

    UpSlideServiceConnection(FloatingBallManager2 diplomat) {
        this.diplomat = diplomat;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        this.diplomat.upSlideService = IUpSlideServiceForFloatingBall.UpSlideServiceStub.asInterface(service);
        FloatingBallLog.info("FloatingBallDiplomat", "onServiceConnected >> mUpSlideService = " + this.diplomat.upSlideService);
        // asInterface yields null for a null binder; in that case neither the handoff nor the
        // state event happens.
        if (this.diplomat.upSlideService != null) {
            try {
                this.diplomat.upSlideService.setFloatingBallService(this.diplomat.diplomat);
            } catch (RemoteException e) {
                FloatingBallLog.info("FloatingBallDiplomat", "Cannot set service to upslide." + e);
            }

            EventBus.getInstance().post(new FloatingBallStateChangedEvent(false));
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Unlike the multi-window connection, no rebind is scheduled here; callers see a null
        // service until the next connect.
        this.diplomat.upSlideService = null;
    }
}
