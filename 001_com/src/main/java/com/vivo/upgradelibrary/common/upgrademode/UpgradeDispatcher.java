package com.vivo.upgradelibrary.common.upgrademode;

import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/** Hands a query result that offers a new version (stat 210) to the upgrade flow. */
public final class UpgradeDispatcher {
    private UpgradeDispatcher() {
    }

    public static void prepare() {
        if (ModuleBridge.getInstance().getDialogBridge() != null) {
            ModuleBridge.getInstance().getDialogBridge().initUi();
        }
    }

    public static void dispatch(AppUpdateInfo info, OnExitApplicationCallback exitCallback, Object extra, boolean inner) {
        if (info == null || info.stat != 210 || info.level == -1) {
            Logger.info("UpgradeDispatcher", "nothing to upgrade " + info);
            return;
        }
        UpgradeMode mode = new UpgradeMode(info, exitCallback);
        ModuleBridge.getInstance().setUpgradeInfo(mode);
        mode.showConfirmDialog();
    }
}
