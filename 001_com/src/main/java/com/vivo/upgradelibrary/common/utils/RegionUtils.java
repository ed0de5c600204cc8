package com.vivo.upgradelibrary.common.utils;

import android.content.Context;
import android.content.Intent;
import android.os.SystemProperties;
import android.text.format.Formatter;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.util.Locale;
import java.util.Map;

/** Region of the device, the library's events (logged only, nothing is sent) and small helpers. */
public final class RegionUtils {
    private static volatile boolean silentEnabled;

    private RegionUtils() {
    }

    public static boolean isOverseas() {
        return "yes".equals(SystemProperties.get("ro.vivo.product.overseas", "no"));
    }

    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public static void reportEvent(String eventId, String version, String level, Map params) {
        Logger.debug("RegionUtils", "event " + eventId + " " + version + " " + level + " " + params);
    }

    public static void reportEvent(String eventId, AppUpdateInfo info) {
        reportEvent(eventId, info == null ? "" : String.valueOf(info.vercode), info == null ? "" : String.valueOf(info.level), null);
    }

    public static void startActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error("RegionUtils", "startActivity " + e);
        }
    }

    public static void setSilentEnabled(boolean enabled) {
        silentEnabled = enabled;
    }

    /** Overseas builds take no silent or forced levels: only the levels a user confirms stay. */
    public static boolean checkOverseaCompliance(AppUpdateInfo info) {
        return info != null && isOverseas() && info.level != 1 && info.level != -1;
    }

    public static boolean isRegionLimited() {
        return false;
    }

    public static boolean isImeiSupported() {
        return false;
    }

    public static String formatSize(long size) {
        return Formatter.formatFileSize(ModuleBridge.getInstance().getContext(), size);
    }
}
