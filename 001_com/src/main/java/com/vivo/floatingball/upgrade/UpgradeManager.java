/*
 * Starts app upgrade queries through UpgradeHelperManager and shows their progress or results to
 * the user. checkVersionUpgrade dispatches by check type: type 2 shows a modal progress dialog and
 * runs a user query, type 4 calls stopQuery on the helper, and other types do nothing.
 * autoUpgradeCheck and checkUpgrade query without a dialog and hand results to
 * UpgradeNotifyListener or UpgradeCallbackListener. showUpgradeNotification posts a status-bar
 * entry that opens the settings activity. The lazily created singleton reuses one exit callback,
 * and the static sIsDialogCancelled flag is reset each time a progress dialog is built.
 */
package com.vivo.floatingball.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.vivo.floatingball.FloatingBallApplication;
import com.vivo.floatingball.R;
import com.vivo.floatingball.settings.FloatingBallSettingsActivity;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.FloatingBallUtils;
import com.vivo.floatingball.util.VersionUtils;
import com.vivo.upgradelibrary.UpgradeConfigure;
import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;

import java.util.HashMap;

public class UpgradeManager {
    private static final String TAG = "VivoFloatingBall.VersionUpgradeManager";
    /**
     * A fixed id, so each new upgrade notification replaces the previous one through cancel and
     * notify; package-visible for other classes in this package.
     */
    static final int VERSION_UPGRADING_NOTIFICATION_ID = 1095;
    private static final String VERSION_UPGRADING_RECEIVER = "com.vivo.floatingball.ACTION_DOWNLOAD_VRESION";
    private static UpgradeManager sInstance;
    /**
     * Reset to false by createProgressDialog before every user-triggered check; package-visible,
     * so other classes of this package can read or set it.
     */
    static boolean sIsDialogCancelled = false;
    private OnExitApplicationCallback exitCallback = new ExitCallback(this);
    /**
     * Fetched once from the application instance, so FloatingBallApplication must already exist
     * when getInstance first runs.
     */
    private NotificationManager notificationManager = ((NotificationManager) FloatingBallApplication.getInstance().getSystemService("notification"));

    private UpgradeManager() {
    }

    public static UpgradeManager getInstance() {
        if (sInstance == null) {
            sInstance = new UpgradeManager();
            if (VersionUtils.isFeatureDisabled()) {
                FloatingBallLog.debug(TAG, " special version ");
            }
        }
        return sInstance;
    }

    // Unwraps the dialog's context until an Activity is found.
    private static Activity getActivityFromDialog(Dialog dialog) {
        Context context = dialog.getContext();
        Activity activity = null;
        // The loop also stops when getBaseContext yields null or a context that is neither an
        // Activity nor a wrapper, so an application context gives null and the dialog counts as
        // inactive.
        while (activity == null && context != null) {
            if (context instanceof Activity) {
                activity = (Activity) context;
            } else if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            } else {
                context = null;
            }
        }
        return activity;
    }

    /**
     * Shows the dialog only when it exists and its owning Activity is reachable and not finishing;
     * userUpgradeCheck only logs the boolean result.
     */
    private static boolean showDialogIfActive(Dialog dialog) {
        if (dialog == null) {
            return false;
        }
        Activity activityFromDialog = getActivityFromDialog(dialog);
        if (activityFromDialog == null || activityFromDialog.isFinishing()) {
            return false;
        }
        dialog.show();
        return true;
    }

    public void checkVersionUpgrade(Context context, int i) {
        if (!VersionUtils.isFeatureDisabled()) {
            FloatingBallLog.info(TAG, "versionUpgradeCheck checkType" + i);
            dispatchCheck(context, i, this.exitCallback);
        }
    }

    private void dispatchCheck(Context context, int i, OnExitApplicationCallback onExitApplicationCallback) {
        if (context != null) {
            // Type 2 runs the user check, type 4 goes to startVersionCheck, and other values fall
            // through silently; a null context skips both.
            if (i != 2) {
                if (i == 4) {
                    startVersionCheck();
                }
            } else {
                userUpgradeCheck(context, 67108864, onExitApplicationCallback);
            }
        }
    }

    private static void startVersionCheck() {
        UpgradeHelperManager.getInstance().stopQuery();
    }

    private void userUpgradeCheck(Context context, int i, OnExitApplicationCallback onExitApplicationCallback) {
        FloatingBallLog.info(TAG, "in userUpgradeCheck");
        // Statistics map carried to UpgradeQueryStatsListener, holding the click marker and the
        // app version reported by FloatingBallUtils.
        HashMap hashMap = new HashMap();
        hashMap.put("update_check_click", "1");
        hashMap.put("version", FloatingBallUtils.getAppVersion(false));
        Dialog createProgressDialog = createProgressDialog(context);
        // The query below starts whether or not the dialog could be shown, so a context without a
        // live Activity still checks for upgrades, just without the progress UI.
        FloatingBallLog.debug(TAG, "showDialog" + showDialogIfActive(createProgressDialog));
        UpgradeHelperManager.getInstance().queryUpgrade(UpgradeConfigure.getConfigure(i), new UpgradeQueryStatsListener(this, hashMap, createProgressDialog), onExitApplicationCallback);
    }

    static void dismissDialogIfActive(Dialog dialog) {
        if (dialog != null) {
            Activity activityFromDialog = getActivityFromDialog(dialog);
            if (activityFromDialog != null && !activityFromDialog.isFinishing()) {
                dialog.dismiss();
            }
        }
    }

    public void upgradeAutoIfPermitted(Context context, String str) {
        // A result of 0 means the permission is granted; without the phone-state permission the
        // automatic check is skipped and only an error is logged.
        if (ContextCompat.checkSelfPermission(FloatingBallApplication.getInstance(), "android.permission.READ_PHONE_STATE") == 0) {
            autoUpgradeCheck(context, str);
        } else {
            FloatingBallLog.error(TAG, " upgradeAuto else");
        }
    }

    public void autoUpgradeCheck(Context context, String str) {
        FloatingBallLog.info(TAG, "autoUpgradeCheck");
        UpgradeHelperManager.getInstance().queryUpgrade(UpgradeConfigure.getConfigure(8), new UpgradeNotifyListener(this, str), this.exitCallback);
    }

    public void checkUpgrade(UpgradeCheckCallback upgradeCheckCallback, OnExitApplicationCallback onExitApplicationCallback) {
        // Passes a null configure; results reach the caller's UpgradeCheckCallback through
        // UpgradeCallbackListener, and the caller also supplies the exit callback.
        UpgradeHelperManager.getInstance().queryUpgrade((UpgradeConfigure) null, new UpgradeCallbackListener(this, upgradeCheckCallback), onExitApplicationCallback);
    }

    public void showUpgradeNotification(Context context, String str, int i) {
        FloatingBallLog.info(TAG, "showNotification about Upgrading Version ");
        Bundle bundle = new Bundle();
        String string = context.getResources().getString(R.string.upgrade_notification_title);
        context.getResources().getString(R.string.upgrade_notification_des, str);
        // Cancelling the previous entry first means repeated calls leave at most one upgrade
        // notification under this id.
        this.notificationManager.cancel(VERSION_UPGRADING_NOTIFICATION_ID);
        // Tapping the notification opens FloatingBallSettingsActivity with the upgrade action and
        // the vivo_floatingball_upgrade_notify extra set to true.
        Intent intent = new Intent(context, FloatingBallSettingsActivity.class);
        intent.setAction(VERSION_UPGRADING_RECEIVER);
        intent.putExtra("vivo_floatingball_upgrade_notify", true);
        intent.addFlags(131072);
        PendingIntent activity = PendingIntent.getActivity(context, 0, intent, 0);
        bundle.putInt("vivo.summaryIconRes", R.drawable.pop_loading_bird);
        NotificationChannel notificationChannel = new NotificationChannel("floatingball_version_update", "floatingball", 4);
        this.notificationManager.createNotificationChannel(notificationChannel);
        // The content text puts str into the description resource through String.format, and the
        // title also serves as ticker text.
        Notification build = new Notification.Builder(context).setSmallIcon(R.drawable.statusbar_vfloatingball).setContentTitle(string).setContentText(String.format(FloatingBallApplication.getInstance().getString(R.string.upgrade_notification_des), new Object[]{str})).setContentIntent(activity).setExtras(bundle).setPriority(1).setTicker(string).setAutoCancel(true).setChannelId("floatingball_version_update").build();
        this.notificationManager.notify(VERSION_UPGRADING_NOTIFICATION_ID, build);
    }

    private static Dialog createProgressDialog(Context context) {
        if (context == null) {
            return null;
        }
        // Each new dialog starts with the cancelled flag cleared, so a cancellation from an
        // earlier check does not carry over.
        sIsDialogCancelled = false;
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("");
        // The dialog can't be closed by the cancelable path or by outside touches; the three
        // listeners set below handle the back key, cancel and dismiss.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnDismissListener(new ProgressDialogDismissListener(progressDialog));
        progressDialog.setOnKeyListener(new DialogBackKeyListener());
        progressDialog.setOnCancelListener(new DialogCancelListener());
        return progressDialog;
    }
}
