package com.vivo.floatingball.util;

/**
 * Hidden Context bind flags, read by reflection like IntentConstants; 0 (no extra flag) when the
 * lookup fails.
 */
public class ContextConstants {
    public static final int BIND_EXTRA_FLAGS = (Integer) ReflectUtils.getStaticFieldValue("android.content.Context", "BIND_FOREGROUND_SERVICE", Integer.TYPE, 0);
}
