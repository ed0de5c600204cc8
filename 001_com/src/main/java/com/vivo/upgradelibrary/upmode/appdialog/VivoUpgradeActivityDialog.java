package com.vivo.upgradelibrary.upmode.appdialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import com.vivo.upgradelibrary.common.modulebridge.bridge.PermissionCallback;
import com.vivo.upgradelibrary.moduleui.dialog.BaseDialog;
import com.vivo.upgradelibrary.moduleui.dialog.sdkdialog.DialogManager;

/** The activity that carries the upgrade dialog, so it can show over any screen. */
public class VivoUpgradeActivityDialog extends Activity {
    private static volatile VivoUpgradeActivityDialog sActivity;
    private static volatile boolean sActivityIsOk;
    private static volatile boolean sStopQuery;

    public boolean mIsForeground;
    private BaseDialog dialogUI;

    public static VivoUpgradeActivityDialog getActivity() {
        return sActivity;
    }

    /** True from the launch request until the activity is gone. */
    public static boolean isActive() {
        return sActivityIsOk;
    }

    public static void setsActivityIsOk(boolean ok) {
        sActivityIsOk = ok;
    }

    public static void setStopQuery(boolean stopQuery) {
        sStopQuery = stopQuery;
    }

    public static void requestStoragePermission(String[] permissions, PermissionCallback callback) {
        VivoUpgradeActivityDialog activity = sActivity;
        if (activity != null) {
            activity.requestPermissions(permissions, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sActivity = this;
        sActivityIsOk = true;
        dialogUI = new DialogManager().createDialogUI();
        if (dialogUI != null) {
            dialogUI.initDialog();
            dialogUI.updateDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsForeground = true;
        if (dialogUI != null) {
            dialogUI.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsForeground = false;
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (dialogUI != null) {
            dialogUI.clickHome();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (dialogUI != null) {
            dialogUI.onHide();
        }
    }

    @Override
    protected void onDestroy() {
        if (dialogUI != null) {
            dialogUI.onDestroy(isFinishing());
            dialogUI.onRelease();
        }
        if (sActivity == this) {
            sActivity = null;
            sActivityIsOk = false;
        }
        super.onDestroy();
    }

    public BaseDialog getiDialogUI() {
        return dialogUI;
    }

    public void updateDialog() {
        if (dialogUI != null) {
            dialogUI.updateDialog();
        }
    }

    public void innerFinishActivity() {
        if (dialogUI != null) {
            dialogUI.dismissDialog();
        }
        finish();
    }
}
