package com.vivo.floatingball.util;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Letters of the app list's alphabet thumb ("#" goes to the top) and the sort key of a label.
 */
public class Alphabet {
    public static final List<String> letters = Arrays.asList("#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z");

    public static String getSortKey(String label) {
        return TextUtils.isEmpty(label) ? null : label.trim().toUpperCase(Locale.ROOT);
    }
}
