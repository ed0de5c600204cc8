/*
 * Opens the scanner from the floating ball unless CustomManager restricts the scanner app.
 * selected holds that restriction: it is read in the constructor and re-read on
 * CustomDisableAppEvent, and refreshState grays the icon while it is true. An allowed click
 * outside power saving launches through a VTouchUtils intent when that intent is supported and
 * resolvable. Otherwise it runs VivoScanPrepareTask in the background, and in both cases it then
 * closes the ball straight away.
 */
package com.vivo.floatingball.function;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;

import com.vivo.floatingball.FunctionManager;
import com.vivo.floatingball.R;
import com.vivo.floatingball.custom.CustomManager;
import com.vivo.floatingball.events.CustomDisableAppEvent;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.SuperPowerSavingEvent;
import com.vivo.floatingball.events.ToggleControlCenterEvent;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.VTouchUtils;
import com.vivo.floatingball.util.VersionUtils;

public class VivoScanFunction extends BaseFunction{
    /**
     * Context from the constructor; VivoScanPrepareTask reads it to get its ScanHelper.
     */
    Context functionContext;
    private AlertDialog dialog = null;


    public VivoScanFunction(Context context, String spec) {
        super(context, spec);
        this.functionContext = context;

        // selected is read before refreshState, which chooses the icon tint from it.
        this.selected = CustomManager.getInstance(functionContext.getApplicationContext()).isAppRestricted("com.vivo.scanner");

        refreshState();
    }

    private void refreshState(){
        if (this.selected) {
            FloatingBallLog.info("VivoScanFunction", "refresh state for forbid");
            FunctionState state = new FunctionState();
            state.icon = this.resources.getDrawable(VersionUtils.isRomVersionAtLeast12() ? R.drawable.ic_vivo_scan_new : R.drawable.ic_vivo_scan, null);
            state.tintColor = Color.GRAY;
            state.title = this.state.title;
            state.alpha = -1;

            applyState(state);
        } else {
            FunctionState state = new FunctionState();
            state.icon = this.resources.getDrawable(VersionUtils.isRomVersionAtLeast12() ? R.drawable.ic_vivo_scan_new : R.drawable.ic_vivo_scan, null);
            state.title = this.state.title;
            state.alpha = -1;

            applyState(state);
        }
    }

    @Override
    public void triggerAction() {
        super.triggerAction();
        // The restriction is checked before power saving, so a restricted click gets neither the
        // toast nor a launch.
        if(this.selected){
            FloatingBallLog.info("VivoScanFunction", "forbid use");
            return;
        }
        if(this.superPowerSaving){
            this.showPowerSavingToast();
        }else {
            if(FunctionManager.upslideVisible){
                EventBus.getDefault().send(new ToggleControlCenterEvent());
            }
            Intent intent = VTouchUtils.buildVTouchLauncherIntent("out_screen", "scan_code", null, null);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Both conditions must hold for the direct start; otherwise the work moves to
            // AsyncTask's executor through VivoScanPrepareTask.
            if (VTouchUtils.hasVTouchLauncherSupport() && VTouchUtils.canResolveVTouchIntent(intent)) {
                try {
                    this.functionContext.startActivity(intent);
                } catch (Exception e) {
                    // A failed direct start is only logged and does not fall back to the
                    // background path.
                    FloatingBallLog.error("VivoScanFunction", " start error : " + e.getMessage());
                }
            } else {
                AsyncTask.execute(new VivoScanPrepareTask(this));
            }

            // Runs for either launch path without waiting for the background task to finish.
            this.closeFloatingBall();
        }
    }

    @Override
    public void onLongClick() {
        super.onLongClick();
    }

    public final void onBusEvent(SuperPowerSavingEvent event) {
        this.superPowerSaving = event.enabled;
    }

    public final void onBusEvent(CustomDisableAppEvent event) {
        // Redraws only when the queried restriction differs from selected.
        boolean restricted = CustomManager.getInstance(functionContext.getApplicationContext()).isAppRestricted("com.vivo.scanner");
        if (this.selected != restricted) {
            this.selected = restricted;

            refreshState();
        }
    }
}
