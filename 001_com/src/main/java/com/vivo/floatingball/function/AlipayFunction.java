/*
 * Floating-ball action for the package com.eg.android.AlipayGphone that does one of two things. If
 * the package is installed, it starts a quick-pay foreground service. If not, it shows an install
 * prompt in a keyguard-type window. A tap is refused when the package is restricted, when super
 * power saving is on, or when the package is hidden for the current user. The selected flag
 * mirrors the restriction from CustomManager: it is read at construction and re-read on
 * CustomDisableAppEvent, and refreshState redraws the icon each time. Bus handlers track power
 * saving, dismiss the prompt on system-dialog close or lock, and show a toast when the package is
 * added while installedByFunction is set.
 */
package com.vivo.floatingball.function;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.UserHandle;
import android.view.WindowManager;
import android.widget.Toast;

import com.vivo.floatingball.FunctionManager;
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

public class AlipayFunction extends BaseFunction {
    /**
     * Package and class of the quick-pay service; startQuickPayService joins them into one
     * ComponentName.
     */
    private final String quickPayPackage = "com.vivo.quickpay";
    private final String quickPayService = "com.vivo.quickpay.fingerkey.QuickPayService";
    // 对话框
    AlertDialog dialog = null;
    /**
     * Read by the PackageAddedEvent handler: the toast is shown only while this is true, and the
     * handler resets it to false after one toast.
     */
    boolean installedByFunction = false;
    /**
     * Decides between starting the service and showing the install prompt.
     */
    PackageHelper packageChecker;

    protected AlipayFunction(Context context, String functionName) {
        super(context, functionName);
        packageChecker = new PackageHelper(context);
        // Here selected means restricted, not chosen: true makes triggerAction return early and
        // makes refreshState grey the icon.
        selected = CustomManager.getInstance(this.context.getApplicationContext()).isAppRestricted(
                "com.eg.android.AlipayGphone");
        // Runs after selected is assigned, so the first drawn state already reflects the
        // restriction.
        refreshState();
    }

    /**
     * Sends the service an action name and the function id "-5". Any exception while building or
     * starting is only logged, so a failed start just leaves the tap without effect.
     */
    private void startQuickPayService() {
        try {
            ComponentName componentName = new ComponentName(quickPayPackage, quickPayService);
            Intent intent = new Intent();
            intent.putExtra("actionName", "startServiceWithFunctionId");
            intent.putExtra("functionId", "-5");
            intent.setComponent(componentName);
            context.startForegroundService(intent);
        } catch (Exception e) {
            FloatingBallLog.warn("AlipayFunction", "start pay service error : " + e);
        }
    }

    /**
     * Despite the name, this takes the service path whenever the package is installed and builds a
     * prompt only when the package is absent.
     */
    private void showInstallDialog() {
        if (packageChecker.isPackageInstalled(context, "com.eg.android.AlipayGphone")) {
            startQuickPayService();
        } else {
            // A prompt that is already showing is left in place, so repeated taps never stack a
            // second dialog.
            if (dialog != null && dialog.isShowing()) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context, 51314692);
            builder.setTitle(2131492930);
            builder.setMessage(2131492928);
            builder.setPositiveButton(2131493130, new AlipayDialogClickListener(this));
            builder.setNegativeButton(2131492896, new CancelDialogClickListener(this));
            builder.setOnDismissListener(new DialogDismissListener2(this));
            // Kept in the field before show() so the system-dialog and lock handlers can dismiss
            // it.
            dialog = builder.create();
            VersionUtils.attachShowListener(context, dialog);
            // The window type is set before show(), because the dialog is raised from a
            // non-activity context at the keyguard dialog layer.
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
            dialog.show();
        }
    }

    /**
     * Builds a new FunctionState that keeps the current title and picks the same icon in both
     * branches by ROM version; the restricted branch only adds a grey tint.
     */
    private void refreshState() {
        if (selected) {
            FloatingBallLog.info("AlipayFunction", "refresh state for forbid");
            FunctionState tempDisabledState = new FunctionState();
            tempDisabledState.icon = resources.getDrawable(VersionUtils.isRomVersionAtLeast12() ? 2131165289 : 2131165288, null);
            tempDisabledState.tintColor = Color.GRAY;
            tempDisabledState.title = state.title;
            tempDisabledState.alpha = -1;
            applyState(tempDisabledState);
        } else {
            FunctionState normalState = new FunctionState();
            normalState.icon = resources.getDrawable(VersionUtils.isRomVersionAtLeast12() ? 2131165289 : 2131165288, null);
            normalState.title = state.title;
            normalState.alpha = -1;
            applyState(normalState);
        }
    }

    @Override
    public void triggerAction() {
        // The base handling runs first, even when this tap is then refused.
        super.triggerAction();
        if (selected) {
            FloatingBallLog.info("AlipayFunction", "forbid use");
            return;
        }
        if (superPowerSaving) {
            showPowerSavingToast();
            return;
        }
        // When the control center panel is flagged visible, a toggle event is sent before any
        // prompt or service start.
        if (FunctionManager.upslideVisible) {
            EventBus.getDefault().send(new ToggleControlCenterEvent());
        }
        // A package hidden for the current user gets an info toast instead, and the ball still
        // closes.
        if (isHiddenAppState("com.eg.android.AlipayGphone", UserHandle.myUserId())) {
            showInfoToast();
            closeFloatingBall();
            return;
        }
        // Example: installed and not hidden starts the service with id "-5" and then closes the
        // ball; not installed shows the prompt and then closes the ball.
        showInstallDialog();
        closeFloatingBall();
    }

    public final void onBusEvent(PackageAddedEvent event) {
        // The flag is logged for every added package, not only the target.
        FloatingBallLog.info("AlipayFunction", "PackageAddedEvent, mInstalledByFunction = " + installedByFunction
                + " packagename = " + event.packageName);
        if (installedByFunction && "com.eg.android.AlipayGphone".equals(event.packageName)) {
            Toast.makeText(context, 2131492918, Toast.LENGTH_SHORT).show();
            installedByFunction = false;
        }
    }

    /**
     * Cached so that triggerAction can refuse taps while super power saving is on.
     */
    public final void onBusEvent(SuperPowerSavingEvent event) {
        superPowerSaving = event.enabled;
    }

    public final void onBusEvent(CloseSystemDialogEvent event) {
        // No null reset here; the dismiss listener attached in showInstallDialog handles the
        // reference.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    // 进入锁屏时取消弹窗
    public final void onBusEvent(KeyguardStateChangedEvent event) {
        // Only a change to locked dismisses the prompt; unlocking leaves it alone.
        if (event.locked) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Re-reads the restriction instead of using event data, and redraws only when the value
     * changed, so duplicate events do nothing.
     */
    public final void onBusEvent(CustomDisableAppEvent event) {
        boolean isForbid = CustomManager.getInstance(context.getApplicationContext()).isAppRestricted(
                "com.eg.android.AlipayGphone");
        if (selected != isForbid) {
            selected = isForbid;
            refreshState();
        }
    }
}
