/*
 * Floating-ball function for recording bills, routed to whichever app serves bills on the device.
 * The restriction flag lives in selected: it is set at construction and after
 * CustomDisableAppEvent, greys the icon, and makes triggerAction return early. A tap passes
 * power-saving, control-center and split-screen checks before NoteBillTask goes to
 * toggleFloatingBall. openBill picks the floating panel, the notes bill editor, or the wallet
 * dialog. The dialog field is shared with the dialog listeners, which clear it on dismiss, and
 * downloadAppStore moves the app store jump onto a worker thread.
 */
package com.vivo.floatingball.function;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.Display;
import android.view.WindowManager;

import com.vivo.floatingball.FunctionManager;
import com.vivo.floatingball.R;
import com.vivo.floatingball.custom.CustomManager;
import com.vivo.floatingball.events.CustomDisableAppEvent;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.StartToFreeFormStackEvent;
import com.vivo.floatingball.events.SuperPowerSavingEvent;
import com.vivo.floatingball.events.ToggleControlCenterEvent;
import com.vivo.floatingball.util.DisplayHelper;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.FloatingPanelHelper;
import com.vivo.floatingball.util.PackageHelper;
import com.vivo.floatingball.util.SystemServicesProxy;
import com.vivo.floatingball.util.ThreadPoolManager;
import com.vivo.floatingball.util.VersionUtils;

public class NotesBillFunction extends BaseFunction {
    /**
     * The wallet dialog currently built, or null; BillDialogDismissListener resets it when the
     * dialog closes.
     */
    AlertDialog dialog = null;
    /**
     * Application context used for resources, intents and the dialog; AppStoreJumpTask reads it as
     * well.
     */
    Context appContext;
    private PackageHelper appChecker;

    protected NotesBillFunction(Context context, String packageName) {
        super(context, packageName);
        appContext = context.getApplicationContext();
        appChecker = new PackageHelper(context);
        // selected serves as the restriction flag here. It must be set before refreshIcon, which
        // reads it to choose the gray tint.
        selected = isBillAppRestricted();
        refreshIcon();
    }

    /**
     * Checks the restriction of whichever app serves bills: notes when notes supports them and
     * the wallet does not, otherwise the wallet.
     */
    private boolean isBillAppRestricted() {
        if (VersionUtils.isNoteSupportBill(appContext) && !VersionUtils.isWalletSupportBill(appContext)) {
            return CustomManager.getInstance(appContext.getApplicationContext()).isAppRestricted("com.android.notes");
        } else {
            return CustomManager.getInstance(appContext.getApplicationContext()).isAppRestricted("com.vivo.wallet");
        }
    }

    /**
     * Priority order: wallet support wins even when notes also supports bills, then notes; with
     * neither, the wallet install or update dialog is shown.
     */
    final void openBill() {
        if (VersionUtils.isWalletSupportBill(appContext)) {
            openNoteCompat();
        } else if (VersionUtils.isNoteSupportBill(appContext)) {
            startNoteBillActivity();
        } else {
            showWalletDialog();
        }
    }

    private void startNoteBillActivity() {
        // On a focused display other than the default, the editor is started directly as a new
        // task. On the default display, it is handed to the free-form stack through the event bus.
        if (DisplayHelper.getInstance(appContext).getFocusedDisplay() != Display.DEFAULT_DISPLAY) {
            try {
                ComponentName component = new ComponentName("com.android.notes", "com.android.notes.NotesBillEditActivity");
                Intent intent = new Intent();
                intent.setComponent(component);
                intent.setAction("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.LAUNCHER");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                appContext.startActivity(intent);
            } catch (Exception e) {
                FloatingBallLog.warn("NoteBillFunction", "start note bill activity error : " + e);
            }
        } else {
            ComponentName component = new ComponentName("com.android.notes", "com.android.notes.NotesBillEditActivity");
            EventBus.getInstance().post(new StartToFreeFormStackEvent(component, 0));
        }
    }

    private void openNoteCompat() {
        FloatingPanelHelper.showFloatingPanel(appContext, null);
    }

    private void showWalletDialog() {
        // Returns early so a second dialog is not stacked while one is still visible.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // The installed state picks the wording: an installed wallet gets the update message and
        // button, a missing one gets the install texts.
        boolean walletInstalled = appChecker.isPackageInstalled(appContext, "com.vivo.wallet");
        String title = appContext.getResources().getString(R.string.bill_dialog_title);
        String message = walletInstalled ? appContext.getResources().getString(R.string.bill_dialog_content_update) : appContext.getResources().getString(R.string.bill_dialog_content);
        String negative = appContext.getResources().getString(R.string.bill_dialog_negative);
        String positive = walletInstalled ? appContext.getResources().getString(R.string.bill_dialog_positive_update) : appContext.getResources().getString(R.string.bill_dialog_positive);
        AlertDialog.Builder builder = new AlertDialog.Builder(appContext, 51314692);
        builder.setTitle(title);
        builder.setMessage(message);
        DialogInterface.OnClickListener listener1 = new DialogConfirmListener(this);

        DialogInterface.OnClickListener listener2 = new DialogDismissListener(this);
        builder.setPositiveButton(positive, listener1);
        builder.setNegativeButton(negative, listener2);
        DialogInterface.OnDismissListener dialogDismissListener = new BillDialogDismissListener(this);
        builder.setOnDismissListener(dialogDismissListener);
        dialog = builder.create();
        VersionUtils.attachShowListener(appContext, dialog);
        // A dialog built from an application context needs a system window type like this one to
        // be shown, and the type must be set before show().
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
        dialog.show();
    }

    private void refreshIcon() {
        FunctionState newState = new FunctionState();
        newState.icon = resources.getDrawable(VersionUtils.isRomVersionAtLeast12() ? R.drawable.fb_notes_bill_10 : R.drawable.fb_notes_bill, null);
        newState.title = state.title;
        if (selected) {
            FloatingBallLog.info("NoteBillFunction", "refresh state for forbid");
            // The function is forbid for custom, set color.
            newState.tintColor = Color.GRAY;
            newState.alpha = -1;
            applyState(newState);
        } else {
            newState.alpha = -1;
            applyState(newState);
        }
    }

    @Override
    public void triggerAction() {
        super.triggerAction();
        if (selected) {
            FloatingBallLog.info("NoteBillFunction", "forbid use");
            return;
        }

        if (superPowerSaving) {
            showPowerSavingToast();
            return;
        }
        if (FunctionManager.upslideVisible) {
            EventBus.getInstance().post(new ToggleControlCenterEvent());
        }

        if (SystemServicesProxy.getInstance(appContext).isDockedStackExists() && VersionUtils.splitScreenOs11) {
            showWarningToast();
        } else {
            toggleFloatingBall(new NoteBillTask(this));
        }
    }

    @Override
    public void onLongClick() {
        super.onLongClick();
    }

    public final void onBusEvent(SuperPowerSavingEvent event) {
        // Only records the flag; triggerAction reads it on the next tap.
        superPowerSaving = event.enabled;
    }

    void downloadAppStore(boolean isAutoDownload) {
        FloatingBallLog.debug("NoteBillFunction", "<jumpToAppStore> isAutoDownload: " + isAutoDownload);
        // Network work has to stay off the main thread, so the jump runs on the shared thread pool
        // inside AppStoreJumpTask.
        ThreadPoolManager.getInstance().execute(new AppStoreJumpTask(this, isAutoDownload));
    }

    public final void onBusEvent(CustomDisableAppEvent event) {
        // Recomputed on every custom-disable event, but the icon is redrawn only when the
        // restriction actually changed.
        boolean isForbidden = isBillAppRestricted();
        if (selected != isForbidden) {
            selected = isForbidden;
            refreshIcon();
        }
    }
}
