package com.vivo.floatingball.util;

/**
 * Each value is read from Intent by reflection, falling back to the literal when lookup fails.
 */
public class IntentConstants {
    public static final int FLAG_REGISTERED_ONLY_BEFORE_BOOT = (Integer)ReflectUtils.getStaticFieldValue("android.content.Intent", "FLAG_RECEIVER_REGISTERED_ONLY_BEFORE_BOOT", Integer.TYPE, 67108864);
    public static final String ACTION_USER_ADDED = (String)ReflectUtils.getStaticFieldValue("android.content.Intent", "ACTION_USER_ADDED", String.class, "android.intent.action.USER_ADDED");
}
