package com.vivo.upgradelibrary.common.utils;

import android.content.ContentResolver;
import android.provider.Settings;

public final class SettingsUtil {
    private SettingsUtil() {
    }

    public static String getString(ContentResolver resolver, String name) {
        try {
            return Settings.Global.getString(resolver, name);
        } catch (Exception e) {
            return null;
        }
    }
}
