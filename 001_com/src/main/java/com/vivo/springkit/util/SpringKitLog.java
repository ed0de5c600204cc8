/*
 * Gates SpringKit log output behind one flag computed once at class load. The flag is true on eng
 * or branddebug builds, or when both persist.sys.log.ctrl is "yes" and persist.debug.springkit is
 * "true". Every tag gets the "SpringKit-" prefix.
 */
package com.vivo.springkit.util;

import android.os.Build;
import android.util.Log;

import vivo.util.VLog;

public class SpringKitLog {

    /**
     * Static fields initialise in textual order, so both constants are set before the static block
     * below reads them.
     */
    public static final boolean IS_DEBUG_BUILD = Build.TYPE.equals("eng") || Build.TYPE.equals("branddebug");
    public static final boolean DEBUG_ENABLED = DeviceUtils.getSystemProperty("persist.debug.springkit",
            "false").equals("true");
    private static boolean logCtrlEnabled = false;
    private static boolean logEnabled = false;

    static {
        try {
            logCtrlEnabled = DeviceUtils.getSystemProperty("persist.sys.log.ctrl", "no").equals("yes");
            // Only this assignment turns logging on; verbose, error and info print nothing while
            // it stays false.
            logEnabled = IS_DEBUG_BUILD || (logCtrlEnabled && DEBUG_ENABLED);
        } catch (Exception e) {
            error("", e.getMessage());
        }
    }

    public static void verbose(String tag, String message) {
        if (logEnabled) {
            Log.v("SpringKit-" + tag, message);
        }
    }

    public static void error(String tag, String message) {
        if (logEnabled) {
            Log.e("SpringKit-" + tag, message);
        }
    }

    public static void info(String tag, String message) {
        if (logEnabled) {
            Log.i("SpringKit-" + tag, message);
        }
    }

    /**
     * Unlike the other methods, this one ignores logEnabled and always forwards to VLog.
     */
    public static void vlogDebug(String tag, String message) {
        VLog.d("SpringKit-" + tag, message);
    }
}
