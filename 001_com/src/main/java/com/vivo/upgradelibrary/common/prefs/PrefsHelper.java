package com.vivo.upgradelibrary.common.prefs;

import android.content.Context;

import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;

/** The library's own preferences. */
public final class PrefsHelper {
    private static final PrefsHelper INSTANCE = new PrefsHelper();

    public static PrefsHelper getInstance() {
        return INSTANCE;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return ModuleBridge.getInstance().getContext()
                .getSharedPreferences("vivo_upgrade_prefs", Context.MODE_PRIVATE).getBoolean(key, defValue);
    }
}
