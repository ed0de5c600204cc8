/*
 * Puts the device to sleep on click and, on long press, broadcasts ShutdownGlobalAction and then
 * closes the floating ball through mainHandler.
 */
package com.vivo.floatingball.function;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.SystemClock;

import com.vivo.floatingball.util.FloatingBallLog;

public class LockScreenFunction extends BaseFunction {
    protected LockScreenFunction(Context context, String functionType) {
        super(context, functionType);
    }

    @Override
    public void triggerAction() {
        super.triggerAction();
        try{
            PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
            // Only an interactive device is put to sleep, so a click with the screen already off
            // does nothing. Any exception from the PowerManager calls is logged at debug level and
            // swallowed.
            if(pm.isInteractive()){
                pm.goToSleep(SystemClock.uptimeMillis());
            }
        } catch (Exception e){
            FloatingBallLog.debug("LockScreenFunction","lock screen failed ");
        }
    }

    @Override
    public void onLongClick() {
        super.onLongClick();
        context.sendBroadcast(new Intent("android.intent.action.ShutdownGlobalAction"));
        mainHandler.post(() -> {
            closeFloatingBall();
        });
    }
}
