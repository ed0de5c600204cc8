package com.vivo.upgradelibrary.vivostyledialog.util;

import android.os.FtBuild;

public final class StyleUtils {
    private StyleUtils() {
    }

    /** Version of the system dialog style: the ROM version. */
    public static float getStyleVersion() {
        return FtBuild.getRomVersion();
    }
}
