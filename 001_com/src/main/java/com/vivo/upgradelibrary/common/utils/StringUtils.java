package com.vivo.upgradelibrary.common.utils;

import android.content.Context;

import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeInfo;

public final class StringUtils {
    private StringUtils() {
    }

    /** The size of the pending download, formatted. */
    public static String getDownloadSizeText(Context context) {
        UpgradeInfo info = ModuleBridge.getInstance().getUpgradeInfo();
        long size = info == null || info.getAppupdateInfo() == null ? 0 : info.getAppupdateInfo().getRealSize();
        return RegionUtils.formatSize(size);
    }
}
