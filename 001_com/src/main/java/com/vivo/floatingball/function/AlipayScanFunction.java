package com.vivo.floatingball.function;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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

public class AlipayScanFunction extends BaseFunction {

    /**
     * This instance is built in the constructor and used here only for the installed check. The
     * confirm button goes through PackageHelper.getInstance instead.
     */
    PackageHelper packageHelper;
    /**
     * Holds the dialog last built by showInstallDialog, or null. Every dismissal resets it to null
     * through the dismiss listener, so the next tap can build a new one.
     */
    AlertDialog installDialog = null;
    /**
     * Set when the user confirms the store prompt and cleared after the success toast, so the
     * toast appears once per confirmed install.
     */
    boolean installedByFunction = false;

    protected AlipayScanFunction(Context context, String id) {
        super(context, id);
        packageHelper = new PackageHelper(context);
        // selected holds whether CustomManager restricts the package. It must be set before
        // refreshState, which picks the grey tint from it.
        selected = CustomManager.getInstance(context.getApplicationContext())
                .isAppRestricted("com.eg.android.AlipayGphone");
        refreshState();
    }

    private void startScanApp() {
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse("alipays://platformapi/startApp?appId=10000007"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Any failure to start, such as no activity handling the URI scheme, is caught and
            // logged rather than thrown to the tap handler.
            context.startActivity(intent);
        } catch (Exception e) {
            FloatingBallLog.warn("AlipayScanFunction", "start scan service error : " + e);
        }
    }

    private void showInstallDialog() {
        // When the package is present, this method launches the deep link and never shows a
        // dialog. Only a missing package reaches the builder below.
        if (packageHelper.isPackageInstalled(context, "com.eg.android.AlipayGphone")) {
            startScanApp();
            return;
        }

        // A dialog that is still on screen is kept, so repeated taps never stack dialogs.
        if (installDialog != null && installDialog.isShowing()){
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context, 51314692);
        builder.setTitle(R.string.float_toast_app_unavailable);
        builder.setMessage(R.string.msg_install_app);
        builder.setPositiveButton(R.string.dialog_text_confirm, new DialogInterface.
                OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The install is flagged before the store opens, so onBusEvent(PackageAddedEvent)
                // can tell this install apart from others.
                installedByFunction = true;
                PackageHelper.getInstance(context).openAppStore("com.eg.android.AlipayGphone");
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.dialog_text_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (installDialog != null) {
                    installDialog.dismiss();
                    installDialog = null;
                }
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismissal, including those from the bus events, so installDialog
                // never keeps a closed dialog.
                installDialog = null;
            }
        });
        installDialog = builder.create();
        VersionUtils.attachShowListener(context, installDialog);
        // The window type is set before show, because it takes effect when the window is added.
        installDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
        installDialog.show();
    }

    private void refreshState() {
        // Both branches use the same icon and keep the current title. Only the restricted branch
        // adds the grey tint.
        if (selected) {
            FloatingBallLog.info("AlipayScanFunction", "refresh state for forbid");
            FunctionState functionState = new FunctionState();
            functionState.icon = resources.getDrawable(
                    VersionUtils.isRomVersionAtLeast12() ? R.drawable.ic_fb_alipay_scan_layer_bg : R.drawable.ic_fb_alipay_scan, null);
            functionState.tintColor = Color.GRAY;
            functionState.title = state.title;
            functionState.alpha = -1;
            applyState(functionState);
        } else {
            FunctionState functionState = new FunctionState();
            functionState.icon = resources.getDrawable(
                    VersionUtils.isRomVersionAtLeast12() ? R.drawable.ic_fb_alipay_scan_layer_bg : R.drawable.ic_fb_alipay_scan, null);
            functionState.title = state.title;
            functionState.alpha = -1;
            applyState(functionState);
        }
    }

    @Override
    public void triggerAction() {
        super.triggerAction();
        // The restriction and power-saving exits leave the floating ball open. The hidden-app exit
        // and the normal path close it.
        if(selected){
            FloatingBallLog.info("AlipayScanFunction", "forbid use");
            return;
        }

        if (superPowerSaving) {
            showPowerSavingToast();
            return;
        }

        if (FunctionManager.upslideVisible) {
            EventBus.getDefault().send(new ToggleControlCenterEvent());
        }

        if (isHiddenAppState("com.eg.android.AlipayGphone", UserHandle.myUserId())) {
            showInfoToast();
            closeFloatingBall();
            return;
        }
        showInstallDialog();
        closeFloatingBall();

    }

    public final void onBusEvent(PackageAddedEvent event) {
        FloatingBallLog.info("AlipayScanFunction", "PackageAddedEvent, mInstalledByFunction = " + installedByFunction
                + " packagename = " + event.packageName);
        if (installedByFunction && "com.eg.android.AlipayGphone".equals(event.packageName)) {
            Toast.makeText(context, R.string.float_toast_app_install_successfully,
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
                .isAppRestricted("com.eg.android.AlipayGphone");
        if (selected != forbidEnable) {
            selected = forbidEnable;
            refreshState();
        }
    }
}
