package com.vivo.upgradelibrary.common.modulebridge;

import com.vivo.upgradelibrary.UpgradeConfigure;

/** Flags of the current query: 2 patch supported, 8 ignore the level, 67108864 checked by the user. */
public final class ModuleFlags {
    private static volatile Integer flags = 0;

    private ModuleFlags() {
    }

    public static Integer getFlags() {
        return flags;
    }

    public static boolean hasFlag(Integer flags, Integer flag) {
        return flags != null && flag != null && (flags & flag) == flag;
    }

    public static void applyConfigure(UpgradeConfigure configure) {
        flags = configure == null ? 0 : configure.getFlags();
    }
}
