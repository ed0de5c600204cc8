package com.vivo.upgradelibrary.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

/** Device facts the query and the dialogs read. */
public final class BuildUtil {
    private BuildUtil() {
    }

    /** "tablet" for a large screen, else "phone". */
    public static String getDeviceType() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600 ? "tablet" : "phone";
    }

    public static String getDeviceName() {
        return getDeviceType();
    }

    public static boolean isLowMode(Context context) {
        ActivityManager am = context == null ? null : context.getSystemService(ActivityManager.class);
        return am != null && am.isLowRamDevice();
    }

    public static String getBuildNumber() {
        return Build.DISPLAY;
    }
}
