package com.vivo.upgradelibrary.common.utils;

import android.os.FtBuild;

/** Which system style the dialogs follow, from the ROM version (0 on a plain device). */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean isOs11() {
        return FtBuild.getRomVersion() >= 11.0f;
    }

    public static boolean isVos() {
        return false;
    }

    public static boolean isMonsterUi() {
        return false;
    }
}
