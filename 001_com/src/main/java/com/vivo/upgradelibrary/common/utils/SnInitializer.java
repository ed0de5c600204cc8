package com.vivo.upgradelibrary.common.utils;

import android.content.Context;

/** Serial number support of the device; a plain device has none. */
public final class SnInitializer {
    private SnInitializer() {
    }

    public static void init(Context context) {
    }

    public static boolean isAvailable() {
        return false;
    }
}
