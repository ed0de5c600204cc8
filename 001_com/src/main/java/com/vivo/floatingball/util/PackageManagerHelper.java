package com.vivo.floatingball.util;

import android.hardware.input.InputManager;

public class PackageManagerHelper {
    /**
     * Returns false both when the package is unavailable and when the package manager or the
     * reflective call cannot be reached.
     */
    public static boolean isPackageAvailable(String packageName, int userId) {
        try {
            Object packageManager = ReflectUtils.callStaticMethod("android.app.ActivityThread", "getPackageManager", InputManager.class, null);
            if (packageManager != null) {
                return (boolean) ReflectUtils.invokeDeclaredMethod(packageManager,
                        Boolean.TYPE, "isPackageAvailable",
                        new Class[]{String.class, Integer.TYPE}, packageName, userId);
            }
        } catch (Exception e) {
            FloatingBallLog.error("IPackageManager", "is package available error " + e);
        }
        return false;
    }
}
