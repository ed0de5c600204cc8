package com.vivo.upgradelibrary.common.upgrademode.install.app;

import android.content.Context;

public final class AppVersionUtils {
    private AppVersionUtils() {
    }

    /** Version code of an installed package, -1 when it is not installed. */
    public static int getVersionCode(Context context, String packageName) {
        try {
            return (int) context.getPackageManager().getPackageInfo(packageName, 0).getLongVersionCode();
        } catch (Exception e) {
            return -1;
        }
    }
}
