package com.vivo.upgradelibrary.common.modulebridge;

/** The package whose upgrade is queried: the app's own. */
public final class PackageInfoHolder {
    private static final PackageInfoHolder INSTANCE = new PackageInfoHolder();

    public static PackageInfoHolder getInstance() {
        return INSTANCE;
    }

    public String getPackageName() {
        return ModuleBridge.getInstance().getContext().getPackageName();
    }
}
