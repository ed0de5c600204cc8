/*
 * Reads and writes integer and string values in the Android System and Secure settings tables
 * through the context's content resolver. A SQLiteDiskIOException becomes a logged error plus the
 * caller's default, or false for writes. Every call in either nested class holds the same static
 * LOCK, so settings access through these helpers runs one call at a time across threads. The short
 * getInt, putInt, getString and putString methods forward to their WithTag variants with a null
 * tag, which makes the log tag fall back to "CommonUtils".
 */
package com.vivo.floatingball.util;

import android.content.Context;
import android.database.sqlite.SQLiteDiskIOException;
import android.provider.Settings;

public final class CommonUtils {

    /**
     * Single monitor shared by SystemSettings and SecureSettings, so a read of one table also
     * waits behind a write to the other; it covers only calls made through these helpers.
     */
    private static final Object LOCK = new Object();

    public static final class SystemSettings {

        /**
         * read INT value in system setting.
         */
        public static int getInt(Context context, String name, int defaultValue) {
            // Forwards with a null tag, so a failure is logged under "CommonUtils".
            return getIntWithTag(context, name, defaultValue, null);
        }

        public static int getIntWithTag(Context context, String name, int defaultValue, String tag) {
            synchronized (LOCK) {
                try {
                    // Settings.System.getInt returns defaultValue when the key is absent, so the
                    // caller gets the same value for a missing key and for a disk I/O failure.
                    return Settings.System.getInt(context.getContentResolver(),
                            name,
                            defaultValue);
                } catch (SQLiteDiskIOException e) {
                    // A null tag falls back to "CommonUtils"; any exception other than
                    // SQLiteDiskIOException is not caught and reaches the caller.
                    String TAG = tag == null ? "CommonUtils" : tag;
                    FloatingBallLog.error(TAG, "getIntSystemSettings[" + name +
                            "] catch SQLiteDiskIOException, return default[" + defaultValue + "]");
                    return defaultValue;
                }
            }
        }
    }

    public static final class SecureSettings {

        /**
         * read INT value in secure setting.
         */
        public static int getInt(Context context, String name, int defaultValue) {
            return getIntWithTag(context, name, defaultValue, null);
        }

        public static boolean putInt(Context context, String name, int setting) {
            return putIntWithTag(context, name, setting, null);
        }

        public static int getIntWithTag(Context context, String name, int defaultValue, String tag) {
            synchronized (LOCK) {
                try {
                    // Same flow as the System read, against the Secure table.
                    return Settings.Secure.getInt(context.getContentResolver(),
                            name,
                            defaultValue);
                } catch (SQLiteDiskIOException e) {
                    String TAG = tag == null ? "CommonUtils" : tag;
                    FloatingBallLog.error(TAG, "getIntSecureSettings[" + name +
                            "] catch SQLiteDiskIOException, return default[" + defaultValue + "]");
                    return defaultValue;
                }
            }
        }

        public static boolean putIntWithTag(Context context, String name, int setting, String tag) {
            synchronized (LOCK) {
                try {
                    // Returns the provider's own success flag; false is also what the catch below
                    // returns, so callers cannot tell a rejected write from a disk failure.
                    return Settings.Secure.putInt(context.getContentResolver(), name, setting);
                } catch (SQLiteDiskIOException e) {
                    String TAG = tag == null ? "CommonUtils" : tag;
                    FloatingBallLog.error(TAG, "putIntSecureSettings[" + name +
                            "] catch SQLiteDiskIOException, put value[" + setting + "]");
                    return false;
                }
            }
        }

        /**
         * read String value in secure setting.
         */
        public static String getString(Context context, String name, String defaultValue) {
            return getStringWithTag(context, name, defaultValue, null);
        }

        public static boolean putString(Context context, String name, String value) {
            return putStringWithTag(context, name, value, null);
        }

        public static String getStringWithTag(Context context, String name, String defaultValue,
                                              String tag) {
            synchronized (LOCK) {
                try {
                    // An absent key gives null here, which is swapped for defaultValue.
                    String ret = Settings.Secure.getString(context.getContentResolver(), name);
                    return ret == null ? defaultValue : ret;
                } catch (SQLiteDiskIOException e) {
                    String TAG = tag == null ? "CommonUtils" : tag;
                    FloatingBallLog.error(TAG, "getStirngSecureSettings[" + name +
                            "] catch SQLiteDiskIOException, return default[" + defaultValue + "]");
                    return defaultValue;
                }
            }
        }

        public static boolean putStringWithTag(Context context, String name, String value, String tag) {
            synchronized (LOCK) {
                try {
                    return Settings.Secure.putString(context.getContentResolver(), name, value);
                } catch (SQLiteDiskIOException e) {
                    String TAG = tag == null ? "CommonUtils" : tag;
                    FloatingBallLog.error(TAG, "putStringSecureSettings[" + name +
                            "] catch SQLiteDiskIOException, put value[" + value + "]");
                    return false;
                }
            }
        }
    }
}
