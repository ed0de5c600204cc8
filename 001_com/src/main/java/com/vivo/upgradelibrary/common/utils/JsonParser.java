package com.vivo.upgradelibrary.common.utils;

import org.json.JSONObject;

/** Reads a key of a JSON object, with a default when it is missing. */
public final class JsonParser {
    private JsonParser() {
    }

    public static int getInt(String key, JSONObject json) {
        return json == null ? -1 : json.optInt(key, -1);
    }

    public static String getString(String key, JSONObject json) {
        return json == null || json.isNull(key) ? null : json.optString(key, null);
    }

    public static boolean getBoolean(String key, JSONObject json) {
        return json != null && json.optBoolean(key, false);
    }
}
