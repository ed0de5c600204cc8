// Stand-in for the vendor framework's theme class com.vivo.content.VivoTheme: a plain device has no
// themed system icons.
package com.vivo.content;

import android.content.res.Resources;

public class VivoTheme {
    public static boolean isSystemIcon(Resources res, int resId) {
        return false;
    }
}
