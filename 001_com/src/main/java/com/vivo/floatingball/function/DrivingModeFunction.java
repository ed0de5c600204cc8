/*
 * Floating-ball function that flips car mode. drivingModeEnabled is first read from the
 * drive_mode_enabled system setting in the constructor, and DriveingModeStateChanged bus events
 * keep it current. triggerAction runs a DrivingModeToggle on the AsyncTask executor. That task
 * reads the cached flag and calls sendCarModeState with the opposite state, which is then
 * broadcast.
 */
package com.vivo.floatingball.function;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.provider.Settings;

import com.vivo.floatingball.events.DriveingModeStateChanged;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.VersionUtils;

public class DrivingModeFunction extends BaseFunction {
    /**
     * Written by the constructor and onBusEvent, and read by DrivingModeToggle on a background
     * thread. Only a setting value of exactly 1 counts as enabled; a missing setting defaults to
     * 0.
     */
    boolean drivingModeEnabled;
    private Context context3;

    protected DrivingModeFunction(Context context, String str) {
        super(context, str);
        this.context3 = context;
        refreshDrivingModeEnabled();
    }

    private void refreshDrivingModeEnabled() {
        this.drivingModeEnabled = Settings.System.getInt(this.context3.getContentResolver(), "drive_mode_enabled", 0) == 1;
    }

    @Override
    public void triggerAction() {
        super.triggerAction();
        AsyncTask.execute(new DrivingModeToggle(this));
    }

    @Override
    public void onLongClick() {
        super.onLongClick();
        closeFloatingBall();
    }

    public final void onBusEvent(DriveingModeStateChanged driveingModeStateChanged) {
        this.drivingModeEnabled = driveingModeStateChanged.enabled;
    }

    // Sends the new car mode state to the receiver of whichever package hosts it.
    void sendCarModeState(int i) {
        FloatingBallLog.debug("DrivingModeFunction", "driving mode : " + VersionUtils.getCarModeStatus(this.context3));
        // Status 0 targets the com.vivo.carmode package and status 1 targets com.vivo.assistant.
        // Any other status sends nothing. getCarModeStatus is queried again for each check.
        if (VersionUtils.getCarModeStatus(this.context3) == 0) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.vivo.carmode", "com.vivo.carmode.CarModeReceiver"));
            intent.setAction("vivo.intent.action.CAR_MODE_CHANGED");
            intent.putExtra("state", i);
            this.context3.sendBroadcast(intent);
        } else if (1 == VersionUtils.getCarModeStatus(this.context3)) {
            Intent intent2 = new Intent();
            intent2.setComponent(new ComponentName("com.vivo.assistant", "com.vivo.carmode.CarModeReceiver"));
            intent2.setAction("vivo.intent.action.CAR_MODE_CHANGED");
            intent2.putExtra("state", i);
            this.context3.sendBroadcast(intent2);
        }
    }
}
