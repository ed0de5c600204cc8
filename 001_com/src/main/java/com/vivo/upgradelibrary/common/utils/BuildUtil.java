package com.vivo.upgradelibrary.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.vivo.floatingball.util.DeviceTypeUtils;

/** Device facts the query and the dialogs read. */
public final class BuildUtil {
    private BuildUtil() {
    }

    /** "tablet" when the app's device type says so, else "phone". */
    public static String getDeviceType() {
        return DeviceTypeUtils.isTablet() ? "tablet" : "phone";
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
