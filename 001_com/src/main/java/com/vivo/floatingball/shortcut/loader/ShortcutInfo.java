/*
 * Holds one shortcut's display data, plus static helpers that build, check and split
 * "package,userId" keys; getPackage and getUserId answer null or -1 for malformed keys, and
 * parseValidKeys filters a list with isValidKey.
 */
package com.vivo.floatingball.shortcut.loader;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.vivo.floatingball.util.FloatingBallLog;

import java.util.ArrayList;

public class ShortcutInfo {
    private static final String TAG = "a";
    public Drawable icon;
    // Shortcut keys have the form "packageName,userId".
    public String key;
    public CharSequence title;
    public String packageName;
    public BadgeState badge;
    public int userId;

    public static class BadgeState {
        public String key;
        public int num;
        public boolean enabled;

        public BadgeState(String key, int num, boolean enabled) {
            this.key = key;
            this.num = num;
            this.enabled = enabled;
        }

        @Override
        public String toString() {
            return "key=" + key + "num=" + num + ",enabled=" + enabled;
        }
    }

    /**
     * Unlike getPackage and getUserId, the constructor assumes a well-formed key: "pkg,10" gives
     * package "pkg" and user 10, while a key with no comma or a non-numeric user throws.
     */
    public ShortcutInfo(String key, Drawable icon, CharSequence title, BadgeState badge) {
        this.key = key;
        this.icon = icon;
        String[] split = key.split(",");
        this.packageName = split[0];
        this.userId = Integer.parseInt(split[1]);
        this.title = title;
        this.badge = badge;
    }

    /**
     * Requires exactly one comma and a non-empty package part: "pkg,10" gives "pkg", while "pkg"
     * and ",10" give null.
     */
    public static String getPackage(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String[] split = key.split(",");
        if (split == null || split.length != 2
                || TextUtils.isEmpty(split[0])) {
            FloatingBallLog.debug(TAG, "getPacakage key is error:" + key);
            return null;
        }
        return split[0];
    }

    /**
     * Returns null for empty input or input made only of separators (";" splits to an empty
     * array); otherwise it returns a list, which may be empty: "a,0;none;b,x" keeps only "a,0".
     */
    public static ArrayList parseValidKeys(String validShortcut) {
        if (TextUtils.isEmpty(validShortcut)) {
            return null;
        }
        ArrayList result = null;
        String[] keys = validShortcut.split(";");
        if (keys != null) {
            int count = keys.length;
            if (count > 0) {
                result = new ArrayList<String>();
                for (int i = 0; i < count; i++) {
                    if (isValidKey(keys[i])) {
                        result.add(keys[i]);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns -1 unless the key has exactly two parts and the second is all digits: "pkg,10" gives
     * 10, "pkg,x" gives -1.
     */
    public static int getUserId(String key) {
        if (TextUtils.isEmpty(key)) {
            return -1;
        }
        String[] split = key.split(",");
        if (split == null || split.length != 2
                || !TextUtils.isDigitsOnly(split[1])) {
            FloatingBallLog.debug(TAG, "getUserId key is error:" + key);
            return -1;
        }
        return Integer.parseInt(split[1]);
    }

    /**
     * Checks only the part count and a digits-only user id; the placeholder "none" is rejected
     * first.
     */
    public static boolean isValidKey(String key) {
        if (TextUtils.isEmpty(key) || TextUtils.equals(key, "none")) {
            return false;
        }
        String[] keys = key.split(",");
        if (keys == null || keys.length != 2) {
            return false;
        }
        return TextUtils.isDigitsOnly(keys[1]);
    }

    /**
     * Equality is by key alone, so title, icon and badge are ignored.
     */
    @Override
    public boolean equals(Object o) {
        ShortcutInfo object = (ShortcutInfo) o;
        return TextUtils.equals(key, object.key);
    }

    @Override
    public String toString() {
        return "ShortcutInfo: key:" + key + ",title=" + title + ",message=" +
                badge + ",icon = " + (icon != null) + "";
    }

    /**
     * Inverse of getPackage and getUserId: buildKey("pkg", 10) gives "pkg,10".
     */
    public static String buildKey(String packageName, int userId) {
        return packageName + "," + userId;
    }
}
