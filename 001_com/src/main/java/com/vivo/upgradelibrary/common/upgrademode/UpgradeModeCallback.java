package com.vivo.upgradelibrary.common.upgrademode;

public interface UpgradeModeCallback {
    void showAppStoreGuideDialog();
}
