/*
 * Reads device and split-screen facts from the platform through reflection, falling back to fixed
 * defaults when a lookup fails. The device type is cached in one static string: it is "phone"
 * until init() runs, and init() replaces it with the platform's answer. isFoldable and isTablet
 * only compare that cached string, so they give stale answers if init() has not run. The
 * split-screen queries look up the splitter object for the given activity on every call and cache
 * nothing.
 */
package com.vivo.floatingball.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class DeviceTypeUtils {
    /**
     * Stays "phone" if init() is never called or the reflective lookup throws.
     */
    private static String deviceType = "phone";

    public static void init() {
        loadDeviceType();
    }

    public static boolean isFoldable() {
        return TextUtils.equals("foldable", deviceType);
    }

    public static boolean isTablet() {
        return TextUtils.equals("tablet", deviceType);
    }

    /**
     * On any failure deviceType keeps its current value, and the finally block logs whichever
     * value ends up in use.
     */
    private static void loadDeviceType() {
        try {
            Class ftDeviceInfoClass = Class.forName("android.util.FtDeviceInfo");
            Method getDeviceType = ftDeviceInfoClass.getDeclaredMethod("getDeviceType");
            getDeviceType.setAccessible(true);
            deviceType = (String) getDeviceType.invoke(null);
        } catch (Exception e) {
            FloatingBallLog.error("DeviceTypeUtils", "getDeviceType error! e: " + e);
        } finally {
            FloatingBallLog.info("DeviceTypeUtils", "Device is " + deviceType);
        }
    }

    /**
     * Returns 0 when the splitter class or one of its methods cannot be reached, so callers should
     * treat 0 as "no width known".
     */
    public static int getSplitContentWidth(Activity activity) {
        int realContentWidth = 0;
        try {
            Class splitClass = Class.forName("android.app.VivoActivitySplitterImpl");
            Method getOrCreateMethod = splitClass.getMethod("getOrCreateInstance", Activity.class, boolean.class);
            // The true argument asks getOrCreateInstance to build the splitter for this activity
            // if none exists yet; the returned object is the receiver for the width call.
            Object mPerf = getOrCreateMethod.invoke(null, activity, true);
            FloatingBallLog.debug("DeviceTypeUtils", "setsplit mPerf:" + mPerf);
            Method getVFlodxsplitRestoreWidth =  splitClass.getMethod("getAssistContentWidth");
            realContentWidth = (Integer)getVFlodxsplitRestoreWidth.invoke(mPerf);
        } catch (Exception e) {
            FloatingBallLog.error("DeviceTypeUtils", "setSplit error" + e);
        }
        return realContentWidth;
    }

    /**
     * Returns false when reflection fails, so an unsupported platform reads as "not break mode".
     */
    public static boolean isSplitBreakMode(Activity activity) {
        boolean isBreakMode = false;
        try {
            Class splitClass = Class.forName("android.app.VivoActivitySplitterImpl");
            Method getOrCreateMethod = splitClass.getMethod("getOrCreateInstance", Activity.class, boolean.class);
            Object mPerf = getOrCreateMethod.invoke(null, activity, true);
            FloatingBallLog.debug("DeviceTypeUtils", "setsplit mPerf:" + mPerf);
            Method getVivoFlodIsBreakMode =  splitClass.getMethod("isBreakMode");
            isBreakMode = (Boolean)getVivoFlodIsBreakMode.invoke(mPerf);
        } catch (Exception e) {
            FloatingBallLog.error("DeviceTypeUtils", "setSplit error" + e);
        }
        return isBreakMode;
    }

    /**
     * True only when the screen-size bucket equals SCREENLAYOUT_SIZE_LARGE exactly; any other
     * bucket gives false.
     */
    public static boolean isXLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
