/*
 * Floating-ball action for the package com.tencent.mm that does one of two things. If the package
 * is installed, it starts the quick-pay foreground service with function id "-10". If not, it
 * shows an install prompt at the keyguard dialog layer. A tap is refused while the package is
 * restricted, while super power saving is on, or while the package is hidden for the current user.
 * The selected flag mirrors the CustomManager restriction: it is read at construction and on
 * CustomDisableAppEvent, and refreshState redraws the icon. Bus handlers also track power saving,
 * dismiss the prompt on system-dialog close or lock, and show one toast when the package is added
 * while installedByFunction is set.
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

public class WechatPayFunction extends BaseFunction {
    /**
     * Together with the next field, this names the service component built in
     * startQuickPayService.
     */
    private final String quickPayPackage = "com.vivo.quickpay";
    private final String quickPayService = "com.vivo.quickpay.fingerkey.QuickPayService";
    // 对话框
    AlertDialog dialog = null;
    /**
     * Gates the package-added toast; the handler resets it to false after showing one toast.
     */
    boolean installedByFunction = false;
    /**
     * Used to decide between starting the service and showing the prompt.
     */
    PackageHelper packageChecker;

    protected WechatPayFunction(Context context, String functionName) {
        super(context, functionName);
        packageChecker = new PackageHelper(context);
        // Here selected means restricted: it makes taps return early and makes the icon grey.
        selected = CustomManager.getInstance(this.context.getApplicationContext()).isAppRestricted("com.tencent.mm");
        // Must come after selected is set so the initial icon matches the restriction.
        refreshState();
    }

    /**
     * Starts the service with action name "startServiceWithFunctionId" and id "-10". Exceptions
     * are logged as warnings and otherwise ignored.
     */
    private void startQuickPayService() {
        try {
            ComponentName componentName = new ComponentName(quickPayPackage, quickPayService);
            Intent intent = new Intent();
            intent.putExtra("actionName", "startServiceWithFunctionId");
            intent.putExtra("functionId", "-10");
            intent.setComponent(componentName);
            context.startForegroundService(intent);
        } catch (Exception e) {
            FloatingBallLog.warn("WechatPayFunction", "start pay service error : " + e);
        }
    }

    /**
     * The prompt is built only when the package is missing; an installed package goes straight to
     * the service.
     */
    private void showInstallDialog() {
        if (packageChecker.isPackageInstalled(context, "com.tencent.mm")) {
            startQuickPayService();
        } else {
            // A prompt already on screen is kept, so repeated taps never open a second one.
            if (dialog != null && dialog.isShowing()) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context, 51314692);
            builder.setTitle(2131492930);
            builder.setMessage(2131492931);
            builder.setPositiveButton(2131493130, new WechatDialogClickListener(this));
            builder.setNegativeButton(2131492896, new DismissDialogClickListener(this));
            builder.setOnDismissListener(new WechatDialogDismissListener(this));
            // Assigned before show() so the close and lock handlers can reach it; the dismiss
            // listener nulls it again.
            dialog = builder.create();
            VersionUtils.attachShowListener(context, dialog);
            // Set before show(); this system window type lets the prompt appear from this
            // non-activity context above the lock screen.
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
            dialog.show();
        }
    }

    /**
     * The icon is the same in both branches and depends only on the ROM version; a restriction
     * adds a grey tint and a log line.
     */
    private void refreshState() {
        if (selected) {
            FloatingBallLog.info("WechatPayFunction", "refresh state for forbid");
            FunctionState tempDisabledState = new FunctionState();
            tempDisabledState.icon = resources.getDrawable(VersionUtils.isRomVersionAtLeast12() ? 2131165367 : 2131165364, null);
            tempDisabledState.tintColor = Color.GRAY;
            tempDisabledState.title = state.title;
            tempDisabledState.alpha = -1;
            applyState(tempDisabledState);
        } else {
            FunctionState normalState = new FunctionState();
            normalState.icon = resources.getDrawable(VersionUtils.isRomVersionAtLeast12() ? 2131165367 : 2131165364, null);
            normalState.title = state.title;
            normalState.alpha = -1;
            applyState(normalState);
        }
    }

    @Override
    public void triggerAction() {
        // Base behaviour runs before the refusal checks.
        super.triggerAction();
        if (selected) {
            FloatingBallLog.info("WechatPayFunction", "forbid use");
            return;
        }
        if (superPowerSaving) {
            showPowerSavingToast();
            return;
        }
        // When the control center panel is flagged visible, a toggle is sent before the hidden-app
        // check.
        if (FunctionManager.upslideVisible) {
            EventBus.getDefault().send(new ToggleControlCenterEvent());
        }
        // A hidden package gets an info toast and the ball closes, with no prompt and no service
        // start.
        if (isHiddenAppState("com.tencent.mm", UserHandle.myUserId())) {
            showInfoToast();
            closeFloatingBall();
            return;
        }
        // Example: installed and not hidden starts the service with id "-10"; not installed opens
        // the prompt. The ball closes either way.
        showInstallDialog();
        closeFloatingBall();
    }

    public final void onBusEvent(PackageAddedEvent event) {
        FloatingBallLog.info("WechatPayFunction", "PackageAddedEvent, mInstalledByFunction = " + installedByFunction
                + " packagename = " + event.packageName);
        // A matching package while the flag is false, for example an install started outside this
        // class, shows no toast.
        if (installedByFunction && "com.tencent.mm".equals(event.packageName)) {
            Toast.makeText(context, 2131492957, Toast.LENGTH_SHORT).show();
            installedByFunction = false;
        }
    }

    public final void onBusEvent(SuperPowerSavingEvent event) {
        // Cached for the refusal check in triggerAction.
        superPowerSaving = event.enabled;
    }

    public final void onBusEvent(CloseSystemDialogEvent event) {
        // The dialog field is nulled by the dismiss listener, not here.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    // 进入锁屏时取消弹窗
    public final void onBusEvent(KeyguardStateChangedEvent event) {
        // Only entering the locked state closes the prompt.
        if (event.locked) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Compares a fresh restriction read with the cached value and redraws only on a change, so
     * repeated events are no-ops.
     */
    public final void onBusEvent(CustomDisableAppEvent event) {
        boolean isForbid = CustomManager.getInstance(context.getApplicationContext()).isAppRestricted(
                "com.tencent.mm");
        if (selected != isForbid) {
            selected = isForbid;
            refreshState();
        }
    }
}
