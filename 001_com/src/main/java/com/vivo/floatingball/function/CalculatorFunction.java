/*
 * Floating-ball function that opens the calculator app unless a custom policy restricts that app
 * or super power saving is on. The constructor reads the restriction into selected and draws the
 * icon through refreshState, and CustomDisableAppEvent re-reads the restriction and redraws only
 * when it changed. A tap checks the restriction, then power saving, then split screen, and
 * otherwise hands a CalculatorStartTask to toggleFloatingBall. startCalculator asks for a
 * free-form stack when the focused display is 0 and starts an explicit launcher intent on other
 * displays. showInstallDialog never opens a second dialog while one is showing, and it wires three
 * listener classes to the dialog it builds.
 */
package com.vivo.floatingball.function;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.graphics.Color;
import android.os.UserHandle;

import com.vivo.floatingball.FunctionManager;
import com.vivo.floatingball.custom.CustomManager;
import com.vivo.floatingball.events.CustomDisableAppEvent;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.StartToFreeFormStackEvent;
import com.vivo.floatingball.events.SuperPowerSavingEvent;
import com.vivo.floatingball.events.ToggleControlCenterEvent;
import com.vivo.floatingball.util.DisplayHelper;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.SystemServicesProxy;
import com.vivo.floatingball.util.VersionUtils;

public class CalculatorFunction extends BaseFunction {
    Context context;
    /**
     * Package-visible so the dialog listener classes can reach and clear it; null until a dialog
     * is built and again after dismissal.
     */
    AlertDialog dialog = null;
    private SystemServicesProxy systemServices;

    protected CalculatorFunction(Context context, String id) {
        super(context, id);
        this.context = context;
        this.systemServices = SystemServicesProxy.getInstance(this.context);
        // selected holds whether the calculator package is restricted, and it must be set before
        // refreshState decides on the grey tint.
        this.selected = CustomManager.getInstance(this.context.getApplicationContext()).isAppRestricted("com.android.bbkcalculator");
        refreshState();
    }

    final void startCalculator() {
        // On focused display 0 the launch goes out as a free-form stack request on the event bus,
        // and no intent is built.
        if (0 == DisplayHelper.getInstance(this.context).getFocusedDisplay()) {
            ComponentName componentName = new ComponentName("com.android.bbkcalculator", "com.android.bbkcalculator.Calculator");
            EventBus.getDefault().send(new StartToFreeFormStackEvent(componentName, 0));
            return;
        }
        // On any other display the launcher activity is resolved for the current user and started
        // explicitly.
        LauncherActivityInfo appInfo = this.systemServices.getLauncherActivityInfo("com.android.bbkcalculator", UserHandle.myUserId());
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK lets a non-activity context start the activity; RESET_TASK_IF_NEEDED resets an
        // existing task the way a launcher tap would.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.setComponent(appInfo.getComponentName());
        // Launch failures are only logged, so the user sees nothing happen.
        try {
            context.startActivityAsUser(intent, new UserHandle(UserHandle.myUserId()));
        } catch (Exception exception) {
            FloatingBallLog.error("CalculatorFunction", "startActivityAsUser: " + exception.getMessage());
        }
    }

    final void showInstallDialog() {
        // Returns early only while a dialog is actually showing; a dialog that was built but is no
        // longer shown is replaced by a new one.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        String appName = context.getResources().getString(2131493041);
        String message = context.getResources().getString(2131493043, appName);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, 51314692);
        builder.setTitle(2131493040);
        builder.setMessage(message);
        // Both buttons and the dismiss listener are given this function so they can reach the
        // dialog field.
        builder.setPositiveButton(2131493042, new CalculatorInstallListener(this));
        builder.setNegativeButton(2131492896, new CalculatorNegativeClickListener(this));
        builder.setOnDismissListener(new CalculatorDismissListener(this));
        dialog = builder.create();
        VersionUtils.attachShowListener(context, dialog);
        // keyguard dialog window type
        dialog.getWindow().setType(2009);
        dialog.show();
    }

    private void refreshState() {
        // Both branches build the same icon and copy the current title, and only the restricted
        // branch adds the grey tint.
        if (this.selected) {
            FloatingBallLog.info("CalculatorFunction", "refresh state for forbid");
            FunctionState newState = new FunctionState();
            newState.icon = this.resources.getDrawable(
                    VersionUtils.isRomVersionAtLeast12()
                            ? 2131165295
                            : 2131165294,
                    null);
            newState.tintColor = Color.GRAY;
            newState.title = this.state.title;
            newState.alpha = -1;
            applyState(newState);
        } else {
            FunctionState newState = new FunctionState();
            newState.icon = this.resources.getDrawable(
                    VersionUtils.isRomVersionAtLeast12()
                            ? 2131165295
                            : 2131165294,
                    null);
            newState.title = this.state.title;
            newState.alpha = -1;
            applyState(newState);
        }
    }

    @Override
    public void triggerAction() {
        super.triggerAction();
        // The checks run in order: restriction, then power saving, then split screen, and the
        // first one that applies ends the tap.
        if (this.selected) {
            FloatingBallLog.info("CalculatorFunction", "forbid use");
            return;
        }
        if (this.superPowerSaving) {
            showPowerSavingToast();
            return;
        }
        // A visible control center gets a toggle event first, and the launch still goes ahead
        // afterwards.
        if (FunctionManager.upslideVisible) {
            EventBus.getDefault().send(new ToggleControlCenterEvent());
        }
        // When a docked stack exists and splitScreenOs11 is set, a warning is shown instead of
        // launching.
        if (SystemServicesProxy.getInstance(this.context).isDockedStackExists() && VersionUtils.splitScreenOs11) {
            showWarningToast();
        } else {
            // The start task is handed to toggleFloatingBall rather than run directly here.
            toggleFloatingBall(new CalculatorStartTask(this));
        }
    }

    @Override
    public void onLongClick() {
        super.onLongClick();
    }

    public final void onBusEvent(SuperPowerSavingEvent event) {
        // Only stores the flag, and the icon is not redrawn.
        this.superPowerSaving = event.enabled;
    }

    public final void onBusEvent(CustomDisableAppEvent event) {
        boolean isRestricted = CustomManager.getInstance(
                this.context.getApplicationContext()).isAppRestricted("com.android.bbkcalculator");
        // Redraws only on a real change, so events about other apps cost one restriction lookup
        // and nothing else.
        if (this.selected != isRestricted) {
            this.selected = isRestricted;
            refreshState();
        }
    }
}
