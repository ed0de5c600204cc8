/*
 * Implements DialogBridge by turning each request into a message for a handler on the main looper,
 * so work requested here runs on the UI thread whatever thread calls it. Message codes: 0 start, 1
 * dismiss, 2 destroy, 3 recover, 4 progress, 5 show. The handler reaches the current dialog
 * through the VivoUpgradeActivityDialog instance and starts that activity when it is missing.
 * createDialogUI chooses the dialog class from the device type, the builder layout and system
 * checks.
 */
package com.vivo.upgradelibrary.moduleui.dialog.sdkdialog;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.bean.DialogInfo;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.DialogBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.PermissionCallback;
import com.vivo.upgradelibrary.common.utils.BuildUtil;
import com.vivo.upgradelibrary.common.utils.NetworkUtils;
import com.vivo.upgradelibrary.common.utils.RegionUtils;
import com.vivo.upgradelibrary.common.utils.SnInitializer;
import com.vivo.upgradelibrary.moduleui.dialog.BaseDialog;
import com.vivo.upgradelibrary.moduleui.dialog.customlayout.XmlCheckDialog;
import com.vivo.upgradelibrary.moduleui.dialog.customlayout.XmlTabletDialog;
import com.vivo.upgradelibrary.moduleui.dialog.normalpad.CheckBoxDialog;
import com.vivo.upgradelibrary.moduleui.dialog.normalpad.InnerDialog;
import com.vivo.upgradelibrary.moduleui.dialog.normalpad.PlainDialog;
import com.vivo.upgradelibrary.moduleui.support.UiInitializer;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;
import com.vivo.upgradelibrary.vivostyledialog.util.StyleUtils;

public final class DialogManager implements DialogBridge {

    private static final String TAG = "UpgradeDialogManager";

    /**
     * Created lazily by getHandler and bound to the main looper.
     */
    private DialogHandler handler = null;

    /**
     * When set, createDialogUI builds this class by reflection and skips all other selection.
     */
    private Class<BaseDialog> dialogClass = null;

    @Override
    public final void startDialog() {
        Logger.info(TAG, "DIALOG_START");
        getHandler().obtainMessage(0).sendToTarget();
    }

    @Override
    public final void recoverActivity() {
        Logger.info(TAG, "ACTIVITY_RECOVERY");
        getHandler().obtainMessage(3).sendToTarget();
    }

    @Override
    public final void setStopQuery(boolean stopQuery) {
        VivoUpgradeActivityDialog.setStopQuery(stopQuery);
    }

    @Override
    public final void initUi() {
        UiInitializer.init();
        UiInitializer.prepare();
    }

    @Override
    public final void destroyDialog() {
        Logger.info(TAG, "DIALOG_DESTROY");
        getHandler().obtainMessage(2).sendToTarget();
    }

    @Override
    public final void showDialog() {
        Logger.info(TAG, "DIALOG_SHOW");
        getHandler().obtainMessage(5).sendToTarget();
    }

    @Override
    public final void dismissDialog() {
        Logger.info(TAG, "DIALOG_DISMISS");
        getHandler().obtainMessage(1).sendToTarget();
    }

    @Override
    public final void removeDialog() {
        Logger.info(TAG, "DIALOG_REMOVE");
        // Clears the stored dialog info directly, without going through the handler.
        ModuleBridge.getInstance().setDialogInfo((DialogInfo) null);
    }

    @Override
    public final void updateProgress(int progress) {
        // The progress value travels in arg1; arg2 stays 0.
        getHandler().obtainMessage(4, progress, 0).sendToTarget();
    }

    @Override
    public final boolean isActive() {
        return VivoUpgradeActivityDialog.isActive();
    }

    @Override
    public final boolean isForeground() {
        VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
        // A finishing activity counts as not foreground, whatever its flag says.
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        return activity.mIsForeground;
    }

    @Override
    public final void requestStoragePermission(String[] permissions, PermissionCallback callback) {
        VivoUpgradeActivityDialog.requestStoragePermission(permissions, callback);
    }

    /**
     * Double-checked creation locked on VivoUpgradeActivityDialog.class, so concurrent first calls
     * build one handler.
     */
    private Handler getHandler() {
        if (this.handler == null) {
            synchronized (VivoUpgradeActivityDialog.class) {
                if (this.handler == null) {
                    this.handler = new DialogHandler(Looper.getMainLooper());
                }
            }
        }
        return this.handler;
    }

    private final class DialogHandler extends Handler {
        DialogHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 0:
                    startActivityDialogFromStart();
                    return;
                case 1:
                    // Dismiss, progress and show requests are dropped when no activity or dialog
                    // UI exists.
                    if (DialogManager.getCurrentDialogUI() != null) {
                        DialogManager.getCurrentDialogUI().dismissDialog();
                        return;
                    }
                    return;
                case 2:
                    Logger.info(DialogManager.TAG, "handleFinishActivity");
                    VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
                    // Destroy finishes the activity through innerFinishActivity; without an
                    // activity it is only logged.
                    if (activity == null) {
                        Logger.info(DialogManager.TAG, "handleFinishActivity activity is null");
                        return;
                    }
                    Logger.info(DialogManager.TAG, "handleFinishActivity finish activity");
                    activity.innerFinishActivity();
                    return;
                case 3:
                    Logger.info(DialogManager.TAG, "handleRecoveryActivity");
                    // Recovery starts the activity only when none exists, marking the intent with
                    // the back flag (isRecovery true).
                    if (VivoUpgradeActivityDialog.getActivity() != null) {
                        Logger.info(DialogManager.TAG, "handleRecoveryActivity getActivity is not null");
                        return;
                    } else {
                        DialogManager.startActivityDialog(true);
                        return;
                    }
                case 4:
                    if (DialogManager.getCurrentDialogUI() != null) {
                        DialogManager.getCurrentDialogUI().updateProgress(message.arg1);
                        return;
                    }
                    return;
                case 5:
                    // Show runs destroyDialogUI, which calls showDialog on the current dialog UI.
                    DialogManager.destroyDialogUI();
                    return;
                case 10:
                    if (message.getData() != null) {
                        Boolean.valueOf(((Boolean) message.obj).booleanValue());
                        if (DialogManager.getCurrentDialogUI() != null) {
                            DialogManager.getCurrentDialogUI();
                            return;
                        }
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * A configured dialogClass wins. Otherwise "tablet" or "apu(nv-tablet)", ignoring case, marks
     * a tablet. A builder layout gives XmlTabletDialog or XmlCheckDialog; without one, tablets get
     * PlainDialog. Phones get InnerDialog when the region is not limited, the system is not OS 11,
     * SnInitializer is available and the style version is not negative; otherwise they get
     * CheckBoxDialog. For example, a phone on OS 11 with no custom layout gets CheckBoxDialog.
     */
    public final BaseDialog createDialogUI() {
        boolean isTablet = false;
        if (this.dialogClass != null) {
            try {
                return (BaseDialog) this.dialogClass.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                Logger.info(TAG, "Exception:".concat(String.valueOf(e)), e);
                return null;
            }
        }
        String deviceType = BuildUtil.getDeviceType();
        if ("tablet".equals(deviceType.toLowerCase()) || "apu(nv-tablet)".equals(deviceType.toLowerCase())) {
            isTablet = true;
        }
        // A layout supplied through the builder takes precedence over the built-in styles
        if (!TextUtils.isEmpty(UpgradeModleBuilder.getsDialoglayoutXml())) {
            if (isTablet) {
                return new XmlTabletDialog();
            }
            return new XmlCheckDialog();
        }
        if (isTablet) {
            return new PlainDialog();
        }
        // Since availability is already required, the second half adds only that the style version
        // must be at least 0.
        if (!RegionUtils.isRegionLimited() && !NetworkUtils.isOs11() && SnInitializer.isAvailable()
                && (!SnInitializer.isAvailable() || !(StyleUtils.getStyleVersion() < 0.0f))) {
            return new InnerDialog();
        }
        return new CheckBoxDialog();
    }

    static void destroyDialogUI() {
        if (getCurrentDialogUI() != null) {
            getCurrentDialogUI().showDialog();
        }
    }

    /**
     * When the activity is already active, an existing instance refreshes its dialog instead of
     * starting another, and active with no instance does nothing. Otherwise the activity-ok flag
     * is set and a fresh start is launched.
     */
    static void startActivityDialogFromStart() {
        Logger.info(TAG, "handleStart ");
        VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
        if (VivoUpgradeActivityDialog.isActive()) {
            if (activity == null) {
                Logger.info(TAG, "handleUpdate Activity  return");
                return;
            } else {
                Logger.info(TAG, "updateDialog");
                activity.updateDialog();
                return;
            }
        }
        VivoUpgradeActivityDialog.setsActivityIsOk(true);
        startActivityDialog(false);
    }

    /**
     * Null when no activity exists, which callers check before each use.
     */
    private static BaseDialog getCurrentDialogUI() {
        VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
        if (activity == null) {
            return null;
        }
        return activity.getiDialogUI();
    }

    private static void startActivityDialog(boolean isRecovery) {
        // Without a context no intent can be built, so the request is dropped.
        Context context = ModuleBridge.getInstance().getContext();
        if (context == null) {
            Logger.info(TAG, "startActivityDialog : context is null ");
            return;
        }
        Logger.info(TAG, "startActivityDialog isRecovery :".concat(String.valueOf(isRecovery)));
        Intent intent = new Intent(ModuleBridge.getInstance().getContext(), (Class<?>) VivoUpgradeActivityDialog.class);
        // 268435456 is FLAG_ACTIVITY_NEW_TASK, needed because the context used may not be an
        // activity.
        intent.addFlags(268435456);
        if (isRecovery) {
            intent.putExtra("intent_start_activity_show_back_flag", true);
        }
        RegionUtils.startActivity(context, intent);
    }
}
