package com.vivo.upgradelibrary.common.log;

import android.util.Log;

/** Log of the upgrade library, under one tag prefix. */
public final class Logger {
    private static final String PREFIX = "VivoUpgrade.";

    private Logger() {
    }

    public static void info(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void info(String tag, String msg, Throwable t) {
        Log.i(PREFIX + tag, msg, t);
    }

    public static void debug(String tag, String msg) {
        Log.d(PREFIX + tag, msg);
    }

    public static void debug(String tag, String msg, Throwable t) {
        Log.d(PREFIX + tag, msg, t);
    }

    public static void error(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }

    public static void warn(String tag, String msg, Throwable t) {
        Log.w(PREFIX + tag, msg, t);
    }

    public static void log(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }
}
