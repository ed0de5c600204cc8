/*
 * Floating-ball function that starts a screen scan in translate mode. Under super power saving it
 * only shows a toast. Otherwise it toggles the control center if that is showing, then tries to
 * launch the out_screen VTouch activity directly. When VTouch support is missing or the intent
 * cannot be resolved, it runs ScanTranslationLauncher on the AsyncTask executor to ask ScanHelper
 * for a scan. The floating ball is closed on both launch paths.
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

public class ScanTranslationFunction extends BaseFunction {
    /**
     * Kept so that ScanTranslationLauncher can read it from its background thread.
     */
    Context context4;
    private AlertDialog dialog = null;

    public ScanTranslationFunction(Context context, String str) {
        super(context, str);
        this.context4 = context;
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
        Intent buildVTouchLauncherIntent = VTouchUtils.buildVTouchLauncherIntent("out_screen", "translate", null, null);
        buildVTouchLauncherIntent.addFlags(268435456);
        if (VTouchUtils.hasVTouchLauncherSupport() && VTouchUtils.canResolveVTouchIntent(buildVTouchLauncherIntent)) {
            try {
                this.context4.startActivity(buildVTouchLauncherIntent);
            } catch (Exception e) {
                FloatingBallLog.error("ScanTranslationFunction", " start error : " + e.getMessage());
            }
        } else {
            AsyncTask.execute(new ScanTranslationLauncher(this));
        }
        closeFloatingBall();
    }

    @Override
    public void onLongClick() {
        super.onLongClick();
    }

    public final void onBusEvent(SuperPowerSavingEvent superPowerSavingEvent) {
        // Keeps the inherited superPowerSaving flag in step with bus events; triggerAction checks
        // this flag first and returns early when it is set.
        this.superPowerSaving = superPowerSavingEvent.enabled;
    }
}
