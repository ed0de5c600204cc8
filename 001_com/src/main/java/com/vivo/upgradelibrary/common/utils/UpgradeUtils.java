package com.vivo.upgradelibrary.common.utils;

import com.vivo.upgradelibrary.common.upgrademode.UpgradeMode;

import java.util.HashMap;
import java.util.Map;

/** The app-store guide's event and switch. */
public final class UpgradeUtils {
    private UpgradeUtils() {
    }

    public static void reportEvent(String eventId, UpgradeMode mode, boolean success, String message, int storeVersion) {
        Map<String, String> params = new HashMap<>();
        params.put("d_param1", String.valueOf(success));
        params.put("d_param2", message);
        params.put("d_param3", String.valueOf(storeVersion));
        RegionUtils.reportEvent(eventId, mode == null || mode.getAppupdateInfo() == null ? ""
                : String.valueOf(mode.getAppupdateInfo().vercode), "", params);
    }

    public static boolean isGuideDisabled() {
        return false;
    }
}
