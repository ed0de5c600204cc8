/*
 * Floating-ball function that opens the file manager's recent-files screen. A tap stops during
 * super power saving, toggles a visible control center and shows a warning in split screen;
 * otherwise it gives a RecentFileStartTask to toggleFloatingBall. startRecentFiles chooses the
 * target from the focused display and the device type: off display 0 it starts the lite
 * recent-files activity directly, and on display 0 it requests a free-form stack.
 * showInstallDialog builds the install prompt and wires three listener classes to it.
 */
package com.vivo.floatingball.function;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.StartToFreeFormStackEvent;
import com.vivo.floatingball.events.SuperPowerSavingEvent;
import com.vivo.floatingball.events.ToggleControlCenterEvent;
import com.vivo.floatingball.FunctionManager;
import com.vivo.floatingball.util.DeviceTypeUtils;
import com.vivo.floatingball.util.DisplayHelper;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.SystemServicesProxy;
import com.vivo.floatingball.util.VersionUtils;

public class RecentFileFunction extends BaseFunction {
    Context context;
    /**
     * Package-visible so the dialog listener classes can reach it; null until showInstallDialog
     * builds a dialog.
     */
    AlertDialog dialog = null;

    protected RecentFileFunction(Context ctx, String id) {
        super(ctx, id);
        this.context = ctx;
    }

    final void startRecentFiles() {
        // cn starts as the side-view activity and keeps that value only for tablets on display 0.
        String cn = "com.android.filemanager.SideViewActivity";
        int focusedDisplay = DisplayHelper.getInstance(this.context).getFocusedDisplay();
        // Any focused display other than 0 gets a direct launch of the lite activity, whatever the
        // device type.
        if (focusedDisplay != 0) {
            try {
                ComponentName name = new ComponentName(
                        "com.android.filemanager",
                        "com.android.filemanager.recent.litefiles.view.activity.LiteRecentFilesClassifyActivity");
                Intent intent = new Intent();
                intent.setComponent(name);
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // SINGLE_TOP reuses the activity when it is already on top instead of stacking
                // another instance.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                this.context.startActivity(intent);
            } catch (Exception e) {
                // Launch errors are logged as warnings and are not shown to the user.
                FloatingBallLog.warn("RecentFileFunction", "start recent file activity error : " + e);
            }
        } else {
            // Non-tablets on display 0 switch to the lite activity.
            if (!DeviceTypeUtils.isTablet()) {
                cn = "com.android.filemanager.recent.litefiles.view.activity.LiteRecentFilesClassifyActivity";
            }
            ComponentName componentName = new ComponentName("com.android.filemanager", cn);
            EventBus.getDefault().send(new StartToFreeFormStackEvent(componentName, 0));
        }
    }

    final void showInstallDialog() {
        // Returns only while a dialog is showing; otherwise a new dialog replaces the one held in
        // the field.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        String appName = context.getResources().getString(2131493035);
        String msg = context.getResources().getString(2131493044, appName);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, 51314692);
        builder.setTitle(2131493040);
        builder.setMessage(msg);
        builder.setPositiveButton(2131493042, new FileManagerInstallClickListener(this));
        builder.setNegativeButton(2131492896, new FileManagerDialogDismissClickListener(this));
        builder.setOnDismissListener(new FileManagerDialogClearListener(this));
        dialog = builder.create();

        VersionUtils.attachShowListener(context, dialog);

        // keyguard dialog window type
        dialog.getWindow().setType(2009);
        dialog.show();
    }

    @Override
    public void triggerAction() {
        super.triggerAction();
        // There is no restriction check here, so power saving is the only thing that blocks a tap.
        if (this.superPowerSaving) {
            showPowerSavingToast();
            return;
        }
        if (FunctionManager.upslideVisible) {
            EventBus.getDefault().send(new ToggleControlCenterEvent());
        }
        // When a docked stack exists and splitScreenOs11 is set, a warning replaces the launch.
        if (SystemServicesProxy.getInstance(this.context).isDockedStackExists() && VersionUtils.splitScreenOs11) {
            showWarningToast();
        } else {
            toggleFloatingBall(new RecentFileStartTask(this));
        }
    }

    @Override
    public void onLongClick() {
        super.onLongClick();
    }

    /**
     * Stores the flag only, and no icon is redrawn.
     */
    public final void onBusEvent(SuperPowerSavingEvent event) {
        superPowerSaving = event.enabled;
    }
}
