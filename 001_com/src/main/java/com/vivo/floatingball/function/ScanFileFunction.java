/*
 * Floating-ball function that starts document scanning. After the power-saving check and a
 * possible control-center toggle, it prefers a launcher intent built by VTouchUtils and otherwise
 * falls back to ScanHelper on a background thread. The ball is closed on either path.
 */
package com.vivo.floatingball.function;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.vivo.floatingball.FunctionManager;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.SuperPowerSavingEvent;
import com.vivo.floatingball.events.ToggleControlCenterEvent;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.VTouchUtils;

public class ScanFileFunction extends BaseFunction {
    private AlertDialog dialog = null;
    Context context;

    public ScanFileFunction(Context context, String settingsFunction) {
        super(context, settingsFunction);
        this.context = context;
    }

    @Override
    public void triggerAction() {
        super.triggerAction();
        if (this.superPowerSaving) {
            showPowerSavingToast();
            return;
        }
        if (FunctionManager.upslideVisible) {
            EventBus.getDefault().send(new ToggleControlCenterEvent());
        }
        // The intent is built before the check because the check needs to resolve it.
        Intent scanIntent = VTouchUtils.buildVTouchLauncherIntent("out_screen", "office", null, null);
        scanIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A failed launch is only logged and does not fall back to the scan helper.
        if (VTouchUtils.hasVTouchLauncherSupport() && VTouchUtils.canResolveVTouchIntent(scanIntent)) {
            try {
                this.context.startActivity(scanIntent);
            } catch (Exception e) {
                FloatingBallLog.error("ScanFileFunction"," start error : " + e.getMessage());
            }
        } else {
            // AsyncTask.execute runs the scan start on the serial background executor, off the
            // main thread.
            AsyncTask.execute(new ScanFileStartRunnable(this));
        }
        // Reached after both paths, including a launch that failed and was logged.
        closeFloatingBall();
    }

    @Override
    public void onLongClick() {
        super.onLongClick();
    }

    public final void onBusEvent(SuperPowerSavingEvent event) {
        this.superPowerSaving = event.enabled;
    }
}
