/*
 * Provides a floating-ball function that starts the com.tencent.mm.action.BIZSHORTCUT action in
 * the package com.tencent.mm, or offers an app-store install when that package is missing.
 * triggerAction gates each tap on the restriction flag, power saving and hidden-app state before
 * calling showInstallDialog. installDialog is shared with WechatDialogDismissClickListener,
 * WechatDialogClearListener and the close-dialog and keyguard event handlers, which dismiss or
 * clear it. installedByFunction links the confirm button to the later PackageAddedEvent toast, and
 * CustomDisableAppEvent keeps the greyed icon in step with the restriction.
 */
package com.vivo.floatingball.function;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.UserHandle;
import android.view.WindowManager;
import android.widget.Toast;

import com.vivo.floatingball.FunctionManager;
import com.vivo.floatingball.R;
import com.vivo.floatingball.custom.CustomManager;
import com.vivo.floatingball.events.CustomDisableAppEvent;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.KeyguardStateChangedEvent;
import com.vivo.floatingball.events.PackageAddedEvent;
import com.vivo.floatingball.events.SuperPowerSavingEvent;
import com.vivo.floatingball.events.ToggleControlCenterEvent;
import com.vivo.floatingball.events.system.CloseSystemDialogEvent;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.PackageHelper;
import com.vivo.floatingball.util.VersionUtils;

public class WechatScanFunction extends BaseFunction {

    PackageHelper packageHelper;
    /**
     * This field is package-visible so the listener classes can dismiss it and reset it to null.
     * Null means no dialog is kept.
     */
    AlertDialog installDialog = null;
    /**
     * Set by the confirm button and cleared after the success toast in
     * onBusEvent(PackageAddedEvent).
     */
    boolean installedByFunction = false;

    protected WechatScanFunction(Context context, String id) {
        super(context, id);
        packageHelper = new PackageHelper(context);
        // selected holds whether CustomManager restricts com.tencent.mm, and it drives the grey
        // tint in refreshState.
        selected = CustomManager.getInstance(context.getApplicationContext())
                .isAppRestricted("com.tencent.mm");
        refreshState();
    }

    private void startScanner() {
        try {
            Intent intent = new Intent("com.tencent.mm.action.BIZSHORTCUT");
            // setPackage limits resolution of the action to com.tencent.mm. Start failures are
            // caught and logged.
            intent.setPackage("com.tencent.mm");
            intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Exception e) {
            FloatingBallLog.warn("WechatScanFunction", "start scanner service error : " + e);
        }
    }

    private void showInstallDialog() {
        // An installed package is launched directly, so the dialog below is built only when the
        // package is missing.
        if (packageHelper.isPackageInstalled(context, "com.tencent.mm")) {
            startScanner();
            return;
        }

        // A dialog still on screen is kept, so repeated taps never stack dialogs.
        if (installDialog != null && installDialog.isShowing()){
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context, 51314692);
        builder.setTitle(R.string.float_toast_app_unavailable);
        builder.setMessage(R.string.msg_install_wechat);
        builder.setPositiveButton(R.string.dialog_text_confirm, new DialogInterface.
                OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                installedByFunction = true;
                PackageHelper.getInstance(context).openAppStore("com.tencent.mm");
                // Dismissing here also runs WechatDialogClearListener, which resets installDialog.
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.dialog_text_cancel, new WechatDialogDismissClickListener(this));
        builder.setOnDismissListener(new WechatDialogClearListener(this));
        installDialog = builder.create();
        VersionUtils.attachShowListener(context, installDialog);
        // The window type is set before show, because it takes effect when the window is added.
        installDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
        installDialog.show();
    }

    private void refreshState() {
        // Both branches share the icon and title. Only the restricted state adds the grey tint.
        if (selected) {
            FloatingBallLog.info("WechatScanFunction", "refresh state for forbid");
            FunctionState functionState = new FunctionState();
            functionState.icon = resources.getDrawable(
                    VersionUtils.isRomVersionAtLeast12() ? R.drawable.ic_fb_wechat_scan_layer_bg : R.drawable.ic_fb_wechat_scan, null);
            functionState.tintColor = Color.GRAY;
            functionState.title = state.title;
            functionState.alpha = -1;
            applyState(functionState);
        } else {
            FunctionState functionState = new FunctionState();
            functionState.icon = resources.getDrawable(
                    VersionUtils.isRomVersionAtLeast12() ? R.drawable.ic_fb_wechat_scan_layer_bg : R.drawable.ic_fb_wechat_scan, null);
            functionState.title = state.title;
            functionState.alpha = -1;
            applyState(functionState);
        }
    }

    @Override
    public void triggerAction() {
        super.triggerAction();
        // The restriction and power-saving exits leave the ball open. The hidden-app exit and the
        // normal path close it.
        if(selected){
            FloatingBallLog.info("WechatScanFunction", "forbid use");
            return;
        }

        if (superPowerSaving) {
            showPowerSavingToast();
            return;
        }

        if (FunctionManager.upslideVisible) {
            EventBus.getDefault().send(new ToggleControlCenterEvent());
        }

        if (isHiddenAppState("com.tencent.mm", UserHandle.myUserId())) {
            showInfoToast();
            closeFloatingBall();
            return;
        }
        showInstallDialog();
        closeFloatingBall();
    }

    public final void onBusEvent(PackageAddedEvent event) {
        FloatingBallLog.info("WechatScanFunction", "PackageAddedEvent, mInstalledByFunction = " + installedByFunction
                + " packagename = " + event.packageName);
        // Both conditions are required. Other packages, or this one installed without the confirm
        // button, get no toast.
        if (installedByFunction && "com.tencent.mm".equals(event.packageName)) {
            Toast.makeText(context, R.string.float_toast_wechat_install_successfully,
                    Toast.LENGTH_SHORT).show();
            installedByFunction = false;
        }
    }

    public final void onBusEvent(SuperPowerSavingEvent event) {
        superPowerSaving = event.enabled;
    }

    public final void onBusEvent(CloseSystemDialogEvent event) {
        if (installDialog != null) {
            installDialog.dismiss();
        }
    }

    public final void onBusEvent(KeyguardStateChangedEvent event) {
        if (event.locked && installDialog != null) {
            installDialog.dismiss();
        }
    }

    public final void onBusEvent(CustomDisableAppEvent event) {
        boolean forbidEnable = CustomManager.getInstance(context.getApplicationContext())
                .isAppRestricted("com.tencent.mm");
        // Only an actual change in restriction redraws the icon.
        if (selected != forbidEnable) {
            selected = forbidEnable;
            refreshState();
        }
    }
}
