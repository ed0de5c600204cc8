package com.vivo.floatingball.util;

public class WindowManagerHelper {
    /**
     * Falls back to 1 when the hidden field cannot be read.
     */
    public static final int TAKE_SCREENSHOT_FULLSCREEN = (Integer)ReflectUtils.getStaticFieldValue("android.view.WindowManager", "TAKE_SCREENSHOT_FULLSCREEN", Integer.TYPE, 1);
}
