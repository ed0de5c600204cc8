package com.vivo.upgradelibrary;

/** The flags one query runs with (see ModuleFlags). */
public final class UpgradeConfigure {
    private final int flags;

    private UpgradeConfigure(int flags) {
        this.flags = flags;
    }

    public static UpgradeConfigure getConfigure(int flags) {
        return new UpgradeConfigure(flags);
    }

    public int getFlags() {
        return flags;
    }
}
