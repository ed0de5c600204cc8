/*
 * Thin wrapper over VLog that prefixes every message, so debug("T", "hi") logs "FloatingBall|hi".
 * Only debug output is gated by logEnabled; error, info and warn always log.
 */
package com.vivo.floatingball.util;

import android.os.Build;

import vivo.util.VLog;

/**
 * 统一日志输出工具，方便统一控制
 */
public final class FloatingBallLog {
    private final static boolean buildLogEnabled = "eng".equals(Build.TYPE)
            || "yes".equals(SystemPropertiesHelper.getSystemProperty("persist.sys.input.log", "no"));
    private static boolean forceLogEnabled = true;
    /**
     * Because forceLogEnabled starts true, this is true at class load even on non-eng builds
     * without the property. It is public and mutable, so callers can switch debug output off
     * later.
     */
    public static boolean logEnabled = buildLogEnabled || forceLogEnabled;

    public static final void debug(String tag, String msg) {
        if (logEnabled) {
            VLog.d(tag, formatMessage("FloatingBall", msg));
        }
    }

    public static final void error(String tag, String msg) {
        VLog.e(tag, formatMessage("FloatingBall", msg));
    }

    public static final void info(String tag, String msg) {
        VLog.i(tag, formatMessage("FloatingBall", msg));
    }

    public static final void warn(String tag, String msg) {
        VLog.w(tag, formatMessage("FloatingBall", msg));
    }

    private static final String formatMessage(String prefix, String msg) {
        return prefix + "|" + msg;
    }
}
