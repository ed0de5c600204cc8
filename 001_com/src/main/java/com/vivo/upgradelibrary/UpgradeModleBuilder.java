package com.vivo.upgradelibrary;

import com.vivo.upgradelibrary.upmode.appdialog.DialogListener;

/** How the app set up the upgrade dialogs; the app sets nothing, so the defaults hold. */
public final class UpgradeModleBuilder {
    private static String sDialoglayoutXml;
    private static boolean sIsSupportNightMode;
    private static int sIgnoreDays;
    private static DialogListener sDialogListener;
    private static boolean sIsDisableLaunchAppStore;

    private UpgradeModleBuilder() {
    }

    /** Name of a layout that replaces the library's dialog layout. */
    public static String getsDialoglayoutXml() {
        return sDialoglayoutXml;
    }

    public static boolean isIsSupportNightMode() {
        return sIsSupportNightMode;
    }

    public static int getsIgnoreDays() {
        return sIgnoreDays;
    }

    public static DialogListener getsDialogListener() {
        return sDialogListener;
    }

    public static boolean getIsDisableLaunchAppStore() {
        return sIsDisableLaunchAppStore;
    }
}
