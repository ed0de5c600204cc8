package com.vivo.upgradelibrary.common.upgrademode;

import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/** The upgrade in progress. */
public interface UpgradeInfo {
    int getUpgradeLevel();

    void stopUpgrade();

    AppUpdateInfo getAppupdateInfo();
}
