package com.vivo.upgradelibrary.common.utils;

import android.os.Build;

public final class VaidUtils {
    private VaidUtils() {
    }

    /** VAIDs exist from Android 10 on. */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= 29;
    }
}
