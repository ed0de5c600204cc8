package com.vivo.floatingball.util;

public class SystemPropertiesHelper {
    /**
     * defaultValue comes back both for an unset key and when SystemProperties cannot be reached by
     * reflection.
     */
    public static String getSystemProperty(String key, String defaultValue) {
        String value;
        try {
            Class systemPropertiesClass = ReflectUtils.loadClass("android.os.SystemProperties");
            value = (String)ReflectUtils.invokeStaticMethod(systemPropertiesClass, "get",
                    new Class[]{String.class, String.class}, new Object[]{key, defaultValue});
        } catch (Exception e) {
            FloatingBallLog.error("SystemProperties", "get class error" + e);
            value = defaultValue;
        }

        return value;
    }
}
