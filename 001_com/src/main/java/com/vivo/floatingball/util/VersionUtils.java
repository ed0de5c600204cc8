/*
 * Answers device, region, OS version and installed package capability questions for the rest of
 * the app. It reads system properties once at class load, package meta-data and version codes, and
 * makes reflective calls into platform build classes. Most probes swallow failures and fall back
 * to false, -1 or a default string, so callers get "not supported" on error. Static state includes
 * the cached first OS version, the cached current user and osVersionChanged, which is computed
 * once during class initialization and so depends on field order. The split-screen flag changes
 * only when updateSplitScreenFlag runs, and the last seen app version kept in default shared
 * preferences decides when the skin cache is cleared.
 */
package com.vivo.floatingball.util;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.UserInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.FtBuild;
import android.os.RemoteException;
import android.os.SystemProperties;
import android.os.UserHandle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.android.collect.Lists;
import com.vivo.floatingball.FloatingBallApplication;
import com.vivo.floatingball.skin2.SkinFileUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VersionUtils {
    /**
     * Read once at class load and matched against specialModels in isSplitScreenSupported; an
     * empty default matches no model.
     */
    private static final String productModel = SystemProperties.get("ro.vivo.product.model", "");
    /**
     * These property values are captured once when the class loads, so later property changes are
     * not seen; a device without the overseas property counts as domestic through the "no"
     * default.
     */
    public static final String overseasFlag = SystemProperties.get("ro.vivo.product.overseas", "no");
    public static final String gameModeSeason = SystemProperties.get("persist.vivo.gamemode_season", "0");
    /**
     * Brand code compared by exact string in the region checks and in getSpecialAppList; it is ""
     * when the property is absent, which matches no listed code.
     */
    public static final String customizeBrand = SystemProperties.get("ro.product.customize.bbk", "");
    /**
     * Value "1" makes getCarModeStatus return 1 whatever packages are installed.
     */
    public static final String jovicarModeSupport =  SystemProperties.get("persist.vivo.jovicarmode.support", "0");
    /**
     * Set on the first getCurrentUser call that gets a non-null user, and not reset anywhere in
     * this class, so later calls return that same UserInfo.
     */
    private static UserInfo currentUser = null;
    /**
     * Written only by updateSplitScreenFlag and false until that first runs.
     */
    public static boolean splitScreenOs11;

    public static final int sdkVersion = Build.VERSION.SDK_INT;
    public static final ArrayList presetModels = Lists.newArrayList("PD1923", "PD1923F_EX", "PD1924", "PD1924F_EX");

    /**
     * Product models for which isSplitScreenSupported returns true regardless of SDK or ROM
     * version.
     */
    private static final ArrayList specialModels = Lists.newArrayList("PD1924F_EX", "PD1923F_EX", "PD1938C", "PD1938",
            "PD1924", "PD1923", "PD1949");
    // Must be initialized before osVersionChanged, which reads it
    private static String firstOsVersionCache = "-1";
    /**
     * Evaluated once during static initialization: true when the current OS version cannot be read
     * or differs from the first OS version.
     */
    public static final boolean osVersionChanged = isOsVersionMismatch();

    /**
     * FtBuild.getOsVersion is looked up by reflection, so a missing method is logged rather than
     * breaking class loading, and an unreadable or empty version counts as a mismatch. E.g.
     * current "3.0" with first "2.0" gives true; "3.0" for both gives false.
     */
    public static boolean isOsVersionMismatch() {
        String osVersion = null;
        try {
            Method getOsVersion = FtBuild.class.getMethod("getOsVersion");
            osVersion = (String) getOsVersion.invoke(null);
        } catch (Exception e) {
            FloatingBallLog.warn("getOsVersion", "Exception: " + e);
        }
        return TextUtils.isEmpty(osVersion) || !osVersion.equals(getFirstOsVersion());
    }

    /**
     * True only for the exact property value "3"; the default "0" and any other value give false.
     */
    public static boolean isGameModeEnabled() {
        return "3".equals(gameModeSeason);
    }

    /**
     * Resolves the manager class, then its getInstance and isDeviceSupportSuperResolution methods,
     * then calls them in that order. A missing class or method, or an access or invocation
     * failure, is logged and returns false.
     */
    public static boolean isSuperResolutionSupported() {
        Class clazzSr = null;
        Method methodSrInstance = null;
        Method methodActivate = null;
        try {
            clazzSr = Class.forName("com.vivo.framework.superresolution.SuperResolutionManager");
        } catch (ClassNotFoundException e) {
            FloatingBallLog.error("VersionUtils", "ClassNotFound" + e);
            return false;
        }
        if (clazzSr != null) {
            try {
                methodSrInstance = clazzSr.getMethod("getInstance");
                methodActivate = clazzSr.getMethod("isDeviceSupportSuperResolution");
            } catch (NoSuchMethodException e) {
                FloatingBallLog.error("VersionUtils", "NoSuchMethod" + e);
                return false;
            }
        }
        if (methodSrInstance != null && methodActivate != null) {
            try {
                Object instanceSr = methodSrInstance.invoke(null);
                methodActivate.setAccessible(true);
                return (boolean) methodActivate.invoke(instanceSr);
            } catch (IllegalAccessException e) {
                FloatingBallLog.error("VersionUtils", "IllegalAccess" + e);
                return false;
            } catch (InvocationTargetException e) {
                FloatingBallLog.error("VersionUtils", "InvocationTarget" + e);
                return false;
            }
        }
        return false;
    }

    /**
     * Memoizes the first OS version in firstOsVersionCache, where "-1" means not yet read. A null
     * or empty result is stored as "0" so it is not fetched again. If the reflective call throws,
     * the cache stays "-1" and the next call tries again.
     */
    private static String getFirstOsVersion() {
        try {
            if ("-1".equals(firstOsVersionCache)) {
                Method getOsVersion = FtBuild.class.getMethod("getFirstOsVersion");
                firstOsVersionCache = (String) getOsVersion.invoke(null);
                if (TextUtils.isEmpty(firstOsVersionCache)) {
                    firstOsVersionCache = "0";
                }
            }

        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            FloatingBallLog.warn("FIRST_OS_VERSION", "Exception: " + e);
        }
        return firstOsVersionCache;
    }

    /**
     * Returns the version stored by saveLatestVersion, or "0" when nothing was saved yet, or "" if
     * reading preferences throws. With either fallback, cleanSkinCacheIfChanged sees a mismatch
     * unless the app version string is exactly that value.
     */
    private static String getLatestVersion() {
        String latestVersion = "";
        try {
            latestVersion = PreferenceManager.getDefaultSharedPreferences(
                    FloatingBallApplication.getInstance().getApplicationContext()).
                    getString("latest_version", "0");
        } catch (Exception e) {
            FloatingBallLog.error("VersionUtils", "saveLastVersionCode" + e.getMessage());
        }
        return latestVersion;
    }

    /**
     * Asks for at most one task, the most recent. A null or empty list gives null, so callers only
     * need a null check before reading index 0.
     */
    private static List getRunningTasks() {
        ActivityManager activityManager = (ActivityManager)
                FloatingBallApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskList = activityManager.getRunningTasks(1);

        if (runningTaskList != null) {
            try {
                if (runningTaskList.size() > 0) {
                    return runningTaskList;
                }
            } catch (Exception e) {
                FloatingBallLog.error("VersionUtils", "get package name " + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Calls isSupportDeltaStreamVolume by reflection on the given object, which must be an
     * android.media.AudioFeatures instance. A null or wrong object, a missing method or a null
     * result is logged and yields false.
     */
    public static boolean isDeltaStreamVolumeSupported(Object audioFeatures) {
        boolean support = false;
        try {
            Method meth = Class.forName("android.media.AudioFeatures").getMethod("isSupportDeltaStreamVolume");
            meth.setAccessible(true);
            support = (Boolean) meth.invoke(audioFeatures);
            FloatingBallLog.info("VersionUtils", "isSupportDeltaStreamVolume >> supported = " + support);
        } catch (Exception e) {
            FloatingBallLog.warn("VersionUtils", "isSupportDeltaStreamVolume error: " + e);
        }
        return support;
    }

    public static int getSdkVersion() {
        return sdkVersion;
    }

    /**
     * Reads the string meta-data note_support_bill of the notes package. Only the exact value
     * "yes" returns true; a missing package, bundle or key returns false.
     */
    public static boolean isNoteSupportBill(Context context) {
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo("com.android.notes",
                    PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                String noteSupportBill = applicationInfo.metaData.getString("note_support_bill");
                FloatingBallLog.debug("VersionUtils", "isNoteSupportBill: " + noteSupportBill);
                return TextUtils.equals("yes", noteSupportBill);
            }
        } catch (Exception e) {
            FloatingBallLog.error("VersionUtils", "get Note meta-data failed: " + e);
        }
        return false;
    }

    /**
     * getLanguage gives the bare language code, so only ug, ur and ar match, whatever the region.
     */
    public static boolean isRtlLanguage(Context context) {
        String currentLanguage = context.getResources().getConfiguration().locale.getLanguage();
        return TextUtils.equals(currentLanguage, "ug") || TextUtils.equals(currentLanguage, "ur") ||
                TextUtils.equals(currentLanguage, "ar");
    }

    /**
     * Requires both that the bundled APK exists and that its archive version code is at least
     * 11000; an archive that cannot be parsed gives -1 and so false.
     */
    public static boolean isVivoScanSupported(Context context) {
        File file1 = new File("/system/custom/app/vivoScan/vivoScan.apk");
        FloatingBallLog.debug("VersionUtils", "mScannerClickListener, file1.exists() = " + file1.exists());
        return (file1.exists() && getArchiveVersionCode(context, "/system/custom/app/vivoScan/vivoScan.apk")
                >= 11000);
    }

    /**
     * Parses the APK at filePath without installing it and returns its versionCode, or -1 when the
     * archive cannot be read.
     */
    public static int getArchiveVersionCode(Context context, String filePath) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            return packageInfo.versionCode;
        } else {
            return -1;
        }
    }

    public static float getRomVersion() {
        return FtBuild.getRomVersion();
    }

    /**
     * Launcher support in the companion package wins first; otherwise the scanner's version code
     * picks the rule. Codes from 11000 to 199999 are supported outright, codes of 200000 or more
     * need the boolean meta-data flag, and lower codes are unsupported, including -1 for a missing
     * package. E.g. 150000 gives true, 250000 defers to the flag, 9000 gives false.
     */
    public static boolean isScanDocSupported(Context context) {
        if (VTouchUtils.hasVTouchLauncherSupport()) {
            return true;
        }

        int code = getPackageVersionCode(context, "com.vivo.scanner");

        if (code < 200000 && code >= 11000) {
            return true;
        } else if (code >= 200000) {
            return isMetaDataSupported(context, "com.vivo.scanner", "vivo.scan.suport.scandoc");
        }

        return false;
    }

    /**
     * Same version bands as isScanDocSupported, but a scanner at 200000 or above must declare the
     * object flag.
     */
    public static boolean isScanObjectSupported(Context context) {
        if (VTouchUtils.hasVTouchLauncherSupport()) {
            return true;
        }

        int code = getPackageVersionCode(context, "com.vivo.scanner");

        if (code < 200000 && code >= 11000) {
            return true;
        } else if (code >= 200000) {
            return isMetaDataSupported(context, "com.vivo.scanner", "vivo.scan.suport.object");
        }

        return false;
    }

    /**
     * Same version bands as isScanDocSupported, but a scanner at 200000 or above must declare the
     * translate flag.
     */
    public static boolean isScanTranslateSupported(Context context) {
        if (VTouchUtils.hasVTouchLauncherSupport()) {
            return true;
        }

        int code = getPackageVersionCode(context, "com.vivo.scanner");

        if (code < 200000 && code >= 11000) {
            return true;
        } else if (code >= 200000) {
            return isMetaDataSupported(context, "com.vivo.scanner", "vivo.scan.suport.translate");
        }

        return false;
    }

    /**
     * Checks in order: companion launcher support, then an "IN" brand device with the scanner
     * installed, then rejects overseas devices, and finally accepts a scanner of version 11000 or
     * more or the bundled APK fallback. Because the IN check comes first, such a device passes
     * even when the overseas flag is set.
     */
    public static boolean isScanFunctionSupported(Context context) {
        if (VTouchUtils.hasVTouchLauncherSupport()) {
            return true;
        }
        PackageManager packageManager = context.getPackageManager();
        if (customizeBrand.equals("IN") && PackageHelper.getInstance(FloatingBallApplication.getInstance())
                .isPackageInstalled(context, "com.vivo.scanner")) {
            return true;
        }
        if (VersionUtils.isOverseasRegion()) {
            return false;
        }
        boolean supported = isPackageVersionAtLeast(context, "com.vivo.scanner", 11000);
        if (!supported) {
            supported = isVivoScanSupported(context);
        }
        return supported;
    }

    /**
     * The secure setting defaults to 0 when absent, so a device that never stored it counts as
     * gestures off.
     */
    public static boolean isNavigationGestureOff() {
        int navigationGestureOn = CommonUtils.SecureSettings.getInt(
                FloatingBallApplication.getInstance(), "navigation_gesture_on", 0/*OFF*/);

        return navigationGestureOn == 0;
    }

    /**
     * Both the launcher and the card-locate checks must pass; a missing package or flag on either
     * side gives false.
     */
    public static boolean isMoveToHiBoardSupported(Context context) {
        return isLauncherHiBoardSupported(context) && isHiBoardCardLocateSupported(context);
    }

    /**
     * N_MR1 is API 25, so this is true from API 26 on.
     */
    public static boolean isOreoOrLater() {
        return sdkVersion > Build.VERSION_CODES.N_MR1;
    }

    public static boolean isAndroid10OrLater() {
        return sdkVersion >= Build.VERSION_CODES.Q;
    }

    public static boolean isAndroid11OrLater() {
        return sdkVersion >= Build.VERSION_CODES.R;
    }

    /**
     * Falls back to user id 0 when no current user is available.
     */
    public static int getCurrentUserId() {
        UserInfo currentUser = getCurrentUser();
        if (currentUser == null) {
            return 0;
        }
        return currentUser.id;
    }

    /**
     * A null result is not cached, so the lookup repeats on the next call. A RemoteException is
     * rethrown in the unchecked form from rethrowFromSystemServer instead of returning null.
     */
    public static UserInfo getCurrentUser() {
        try {
            if (currentUser == null) {
                currentUser = ActivityManager.getService().getCurrentUser();
            }
            return currentUser;
        } catch (RemoteException e) {
            throw e.rethrowFromSystemServer();
        }
    }

    /**
     * The boolean flag defaults to false when the key is absent. Only NameNotFoundException is
     * caught here, so any other failure reaches the caller.
     */
    private static boolean isHiBoardCardLocateSupported(Context context) {
        boolean isSupport = false;

        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo("com.vivo.hiboard", PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                isSupport = info.metaData.getBoolean("vivo.hiboard.support.cardlocate", false);
                FloatingBallLog.debug("VersionUtils", "hiboard support move to hiBoard is " + isSupport);
            }
        } catch (PackageManager.NameNotFoundException ex) {
            FloatingBallLog.error("VersionUtils", "package name not found : " + ex);
        }

        return isSupport;
    }

    private static boolean isLauncherHiBoardSupported(Context context) {
        boolean isSupport = false;

        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo("com.bbk.launcher2", PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                isSupport = info.metaData.getBoolean("vivo.launcher.suport.moveto.hiboard", false);
                FloatingBallLog.debug("VersionUtils", "launcher support move to hiBoard is " + isSupport);
            }
        } catch (PackageManager.NameNotFoundException ex) {
            FloatingBallLog.error("VersionUtils", "package name not found : " + ex);
        }

        return isSupport;
    }

    /**
     * True only for the exact property value "yes".
     */
    public static boolean isOverseasRegion() {
        return "yes".equals(overseasFlag);
    }

    /**
     * Returns a constant false, so in getSpecialAppList each branch guarded by it falls through to
     * the list that also includes com.android.mms.
     */
    public static boolean isFeatureDisabled() {
        return false;
    }

    /**
     * Reads the product series through ReflectUtils with "" as the fallback; only an exact match
     * of the series literal returns true, and errors yield false.
     */
    public static boolean isIqooDevice() {
        try {
            String car = (String) ReflectUtils.callStaticMethod(
                    "android.os.FtBuild", "getProductSeries", String.class, "");
            return "IQOO".equals(car);
        } catch (Exception e) {
            FloatingBallLog.error("VersionUtils", "call static object method error" + e);
        }
        return false;
    }

    public static boolean isNotSpecialDevice() {
       return !isSpecialDevice();
    }

    /**
     * Here a special device is a tablet as reported by DeviceTypeUtils.
     */
    public static boolean isSpecialDevice() {
        return DeviceTypeUtils.isTablet();
    }

    /**
     * Compares the float ROM version, so 12.0 and 12.5 pass and 11.9 does not.
     */
    public static boolean isRomVersionAtLeast12() {
        return getRomVersion() >= 12.0F;
    }

    public static boolean isRomVersionAtLeast13() {
        return getRomVersion() >= 13.0F;
    }

    /**
     * Exact, case-sensitive match of the brand code against four values.
     */
    public static boolean isHkTwSgMyRegion() {
        return customizeBrand.equals("HK") || customizeBrand.equals("TW") ||
                customizeBrand.equals("SG") || customizeBrand.equals("MY");
    }

    /**
     * Any user id other than 0 returns true.
     */
    public static boolean isNonOwnerUser() {
        return UserHandle.myUserId() != 0;
    }

    /**
     * The settings package must declare an integer homepage version of at least 92; a missing
     * package or key gives -1 and so false.
     */
    public static boolean isSettingsHomepageSupported() {
        return getMetaDataInt(FloatingBallApplication.getInstance(), "com.android.settings",
                "com.vivo.settings.version.homepage") >= 92;
    }

    /**
     * Returns -1 when the package, the meta-data bundle or the key is missing.
     */
    private static int getMetaDataInt(Context context, String packageName, String metaName) {
        int code = -1;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                code = info.metaData.getInt(metaName, -1);
                FloatingBallLog.debug("VersionUtils", "meta data: "+ metaName + ", meta data value :" + code);
            }
        } catch (PackageManager.NameNotFoundException ex) {
            FloatingBallLog.error("VersionUtils", "get meta data error " + ex);
        }
        return code;
    }

    /**
     * Returns the named boolean flag, or false when the package, bundle or key is missing.
     */
    private static boolean isMetaDataSupported(Context context, String packageName, String metaName) {
        boolean isSupport = false;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                isSupport = info.metaData.getBoolean(metaName, false);
                FloatingBallLog.debug("VersionUtils", "meta data: " + metaName + ", is suppport :" + isSupport);
            }
        } catch (PackageManager.NameNotFoundException ex) {
            FloatingBallLog.error("VersionUtils", "package name not found : " + ex);
        }
        return isSupport;
    }

    /**
     * Overseas devices get false without reading the wallet meta-data.
     */
    public static boolean isWalletSupportedInChina(Context context) {
        return !isOverseasRegion() && isWalletSupportBill(context);
    }

    /**
     * getInt without a default returns 0 for a missing key, so only an explicit 1 counts as
     * support and a value such as 2 returns false.
     */
    public static boolean isWalletSupportBill(Context context) {
        int isSupport = 0;

        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo("com.vivo.wallet", PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                isSupport = applicationInfo.metaData.getInt("wallet_support_bill");
                com.vivo.floatingball.util.FloatingBallLog.debug("VersionUtils", "isWalletSupportBill: " + isSupport);
            }
        } catch (Exception e) {
            com.vivo.floatingball.util.FloatingBallLog.error("VersionUtils", "get wallet meta-data failed: " + e);
        }

        return 1 == isSupport;
    }

    /**
     * Checks the bare language code from getLanguage, so any region suffix does not affect the
     * result.
     */
    public static boolean isChineseLocale(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh")) {
            return true;
        }
        return false;
    }

    /**
     * Returns 1 when the property declares car mode support, 0 when only the car mode package is
     * installed, and -1 when neither holds; the property wins even without the package.
     */
    public static int getCarModeStatus(Context context) {

        if ("1".equals(VersionUtils.jovicarModeSupport)) {
            return 1;
        } else if (new PackageHelper(context).
                isPackageInstalled(context, "com.vivo.carmode")) {
            return 0;
        }

        return -1;
    }

    /**
     * Launcher support short-circuits to true before the null-context check, so a null context can
     * still return true. Otherwise the boolean meta-data key decides: a missing package leaves
     * info null and gives false, and a missing bundle throws inside the second try and also gives
     * false.
     */
    public static boolean isVTouchSupported(Context context) {
        if (VTouchUtils.hasVTouchLauncherSupport()) {
            FloatingBallLog.debug("VersionUtils", "support VTouch Visition");
            return true;
        }
        if(context == null) {
            return false;
        }
        boolean isSupport = false;
        ApplicationInfo info = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            info = packageManager.getApplicationInfo("com.vivo.vtouch", PackageManager.GET_META_DATA);
        } catch (Exception e) {
            FloatingBallLog.error("vtouch", "isSupportVTouchFunction error, e = " + e);
        }
        if (info != null) {
            try {
                isSupport = info.metaData.getBoolean("vivo.vtouch.suport.suspensionball.start");
                FloatingBallLog.debug("vtouch", "isSupport = " + isSupport);
            } catch (Exception e) {
                    FloatingBallLog.error("vtouch", "isSupportVTouchFunction  get metaData error, e = " + e);
            }
        }

        return isSupport;
    }
    /**
     * The setting reads 0 when absent. The flag becomes true when that version is 0, or when the
     * ROM is below 13 on a non-tablet. E.g. version 2 on a ROM 12 phone gives true, and on ROM 13
     * gives false.
     */
    public static void updateSplitScreenFlag() {
        /*get os11 value*/
        int resizeVersion = Settings.System.getInt(
                FloatingBallApplication.getInstance().getContentResolver(),"drag_resize_ver", 0);
        splitScreenOs11 = (resizeVersion == 0 || (!(VersionUtils.getRomVersion() >= 13.0F)
                && !DeviceTypeUtils.isTablet()));
        FloatingBallLog.info("VersionUtils", "The version of split screen is OS1.1 :  " + !splitScreenOs11);
    }

    /**
     * Returns a semicolon-separated list that starts with "none", followed by package,0 entries.
     * Domestic devices get a list chosen by series, and tablets get only "none". Overseas devices
     * choose by brand code, and the brands PH to KH break out to the same default list as unknown
     * brands.
     */
    public static String getSpecialAppList() {
        if (!isOverseasRegion()) {
            if (isIqooDevice()) {
                return "none;com.tencent.mm,0;com.tencent.mobileqq,0;com.android.mms,0;com.vivo.game,0";
            } else {
                if (DeviceTypeUtils.isTablet()) {
                    return "none";
                }
                return "none;com.tencent.mm,0;com.tencent.mobileqq,0;com.android.mms,0";
            }
        } else {
            // A String switch matches with equals, so codes must match exactly; the "" default
            // brand takes the default branch.
            switch (customizeBrand) {
                case "PH":
                case "VN":
                case "HK":
                case "TW":
                case "SG":
                case "BD":
                case "LK":
                case "NP":
                case "PK":
                case "KH":
                    break;
                case "MY":
                case "ID":
                case "IN":
                    if (isFeatureDisabled()) {
                        return "none;com.facebook.katana,0;com.whatsapp,0";
                    }

                    return "none;com.facebook.katana,0;com.whatsapp,0;com.android.mms,0";
                case "TH":
                    if (isFeatureDisabled()) {
                        return "none;com.facebook.katana,0;jp.naver.line.android,0";
                    }

                    return "none;com.facebook.katana,0;jp.naver.line.android,0;com.android.mms,0";
                case "MM":
                    if (isFeatureDisabled()) {
                        return "none;com.facebook.katana,0;com.viber.voip,0";
                    }

                    return "none;com.facebook.katana,0;com.viber.voip,0;com.android.mms,0";
                case "RU":
                    if (isFeatureDisabled()) {
                        return "none;com.facebook.katana,0;ru.yandex.searchplugin,0";
                    }

                    return "none;com.facebook.katana,0;ru.yandex.searchplugin,0;com.android.mms,0";
                default:
                    if (isFeatureDisabled()) {
                        return "none;com.facebook.katana,0;com.google.android.youtube,0";
                    }
                    break;
            }

            return "none;com.facebook.katana,0;com.google.android.youtube,0;com.android.mms,0";
        }
    }

    /**
     * A new list is created on each call, so callers may change it without affecting later
     * results.
     */
    public static ArrayList getHotAppPackages() {
        if (isOverseasRegion()) {
            return Lists.newArrayList("com.tencent.mm",
                    "com.whatsapp", "com.viber.voip", "jp.naver.line.android");
        } else {
            return Lists.newArrayList("com.tencent.mm",
                    "com.tencent.mobileqq");
        }
    }

    /**
     * Falls back to "skin_black.skin" when the secure setting is missing or empty, or reading it
     * throws.
     */
    public static String getSkinName() {
        String skinName = "";
        try {
            skinName = Settings.Secure.getString(FloatingBallApplication.getInstance().
                    getContentResolver(), "skinName");
        } catch (Exception e) {
            FloatingBallLog.error("VersionUtils", "getApplicationContext getContentResolver is null" + e);
        }

        if (TextUtils.isEmpty(skinName)) {
            return "skin_black.skin";
        }

        return skinName;
    }

    /**
     * Class name of the top activity in the most recent task, or null when no task is reported.
     */
    public static String getTopActivityName() {
        String topActivityName = null;
        List ti = getRunningTasks();
        if (ti != null) {
            topActivityName = ((ActivityManager.RunningTaskInfo)ti.get(0)).topActivity.getClassName();
        }

        FloatingBallLog.error("VersionUtils", "get top activity name " + topActivityName);
        return topActivityName;
    }

    /**
     * Only dialogs on ROM 13 or later get the show listener; older ROMs and a null dialog are left
     * unchanged.
     */
    public static void attachShowListener(Context context, AlertDialog dialog) {
        if (isRomVersionAtLeast13() && dialog != null) {
            dialog.setOnShowListener(new VersionDialogListener(context));
        }
    }

    public static String getTopPackageName() {
        String topPackageName = null;
        List ti = getRunningTasks();
        if (ti != null) {
            topPackageName = ((ActivityManager.RunningTaskInfo)ti.get(0)).topActivity.getPackageName();
        }

        FloatingBallLog.error("VersionUtils", "get top package name " + topPackageName);
        return topPackageName;
    }

    /**
     * Matches the current skin name, including the fallback default, against
     * FloatingBallConfig.SKIN_FILES.
     */
    public static boolean isSkinInList() {
        return FloatingBallConfig.SKIN_FILES.contains(getSkinName());
    }

    /**
     * Needs the system setting to be exactly "true" and a ROM version below 12, so on ROM 12 or
     * later this returns false; a read failure is logged and also gives false.
     */
    public static boolean isUpslideMergedSupported(Context context) {
        boolean isUpslideMergedSupported = false;

        try {
            String value = Settings.System.getString(context.getContentResolver(), "systemui_upslide_merged_supported");
            if (TextUtils.equals(value, "true") && getRomVersion() < 12.0F) {
                isUpslideMergedSupported = true;
            }
        } catch (Exception e) {
            FloatingBallLog.error("VersionUtils", "Context getContentResolver is null" + e);
        }

        return isUpslideMergedSupported;
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk later, so
     * getLatestVersion sees the new value right away.
     */
    private static void saveLatestVersion(Context context, String version) {
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                    context).edit();
            editor.putString("latest_version", version);
            editor.apply();
        } catch (Exception e) {
            FloatingBallLog.error("VersionUtils", "saveLastVersionCode" + e.getMessage());
        }
    }

    /**
     * A missing package returns false; e.g. version code 11500 checked against 11000 gives true.
     */
    public static boolean isPackageVersionAtLeast(Context context, String packageName, int packageVersion) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            FloatingBallLog.info("VersionUtils", packageName + "is not supported " + e);
            return false;
        }

        int versionCode = packageInfo != null ? packageInfo.versionCode : -1;

        return versionCode >= packageVersion;
    }

    /**
     * Returns -1 for a missing package, which falls below every version threshold used in this
     * class.
     */
    public static int getPackageVersionCode(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            FloatingBallLog.info("VersionUtils", packageName + "is not supported " + e);
        }

        int versionCode = packageInfo != null ? packageInfo.versionCode : -1;

        return versionCode;
    }

    /**
     * Compares the trimmed app version with the one saved last time. On a mismatch it clears the
     * skin cache and then saves the new version, so the clear runs once per version change.
     */
    public static void cleanSkinCacheIfChanged(Context context) {
        String versionCode = FloatingBallUtils.getAppVersion(true).trim();
        if (!versionCode.equals(getLatestVersion())) {
            FloatingBallLog.debug("VersionUtils", " cleanSkinCache ");
            SkinFileUtils.clearSkinCache(context);
            saveLatestVersion(context, versionCode);
        }
    }

    /**
     * True from Android 10 on, from ROM 11.0 on, or for one of the listed product models.
     */
    public static boolean isSplitScreenSupported() {
        return isAndroid10OrLater() || getRomVersion() >= 11.0F || specialModels.contains(productModel);
    }

    /**
     * Reads the framework string config_recentsComponentName by name and checks that its package
     * is the launcher package; a value that does not parse gives null and so false.
     */
    public static boolean isLauncherRecents(Resources resources) {
        ComponentName recentsComponentName = ComponentName.unflattenFromString(
                getSystemStringResource("config_recentsComponentName", resources));
        return recentsComponentName != null && "com.bbk.launcher2".equals(recentsComponentName.getPackageName());
    }

    /**
     * getIdentifier returns 0 when the framework has no string of that name, and null is returned
     * then.
     */
    private static String getSystemStringResource(String resName, Resources resources) {
        int resId = resources.getIdentifier(resName, "string", "android");
        if (resId != 0) {
            return resources.getString(resId);
        }
        return null;
    }
}
