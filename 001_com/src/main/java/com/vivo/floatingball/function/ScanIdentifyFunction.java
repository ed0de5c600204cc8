/*
 * Floating-ball function that starts a screen scan in common mode. Under super power saving it
 * only shows a toast. Otherwise it toggles the control center if that is showing, then tries to
 * launch the out_screen VTouch activity directly. When VTouch support is missing or the intent
 * cannot be resolved, it runs ScanIdentifyLauncher on the AsyncTask executor to ask ScanHelper for
 * a scan. The floating ball is closed on both paths, but not on the power-saving path.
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

public class ScanIdentifyFunction extends BaseFunction {
    /**
     * Kept so that ScanIdentifyLauncher can read it from its background thread.
     */
    Context context2;
    private AlertDialog dialog = null;

    public ScanIdentifyFunction(Context context, String str) {
        super(context, str);
        this.context2 = context;
    }

    @Override
    public void triggerAction() {
        super.triggerAction();
        if (superPowerSaving) {
            showPowerSavingToast();
            return;
        }
        if (FunctionManager.upslideVisible) {
            EventBus.getDefault().send(new ToggleControlCenterEvent());
        }
        Intent buildVTouchLauncherIntent = VTouchUtils.buildVTouchLauncherIntent("out_screen", "common", null, null);
        buildVTouchLauncherIntent.addFlags(268435456);
        if (VTouchUtils.hasVTouchLauncherSupport() && VTouchUtils.canResolveVTouchIntent(buildVTouchLauncherIntent)) {
            try {
                this.context2.startActivity(buildVTouchLauncherIntent);
            } catch (Exception e) {
                FloatingBallLog.error("ScanIdentifyFunction", " start error : " + e.getMessage());
            }
        } else {
            AsyncTask.execute(new ScanIdentifyLauncher(this));
        }
        closeFloatingBall();
    }

    @Override
    public void onLongClick() {
        super.onLongClick();
    }

    public final void onBusEvent(SuperPowerSavingEvent superPowerSavingEvent) {
        // Keeps the inherited superPowerSaving flag in step with bus events; triggerAction checks
        // this flag before anything else.
        this.superPowerSaving = superPowerSavingEvent.enabled;
    }
}
