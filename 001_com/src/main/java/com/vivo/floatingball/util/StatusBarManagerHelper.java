package com.vivo.floatingball.util;

public class StatusBarManagerHelper {
    public static final int WINDOW_STATE_SHOWING = (Integer)ReflectUtils.getStaticFieldValue("android.app.StatusBarManager", "WINDOW_STATE_SHOWING", Integer.TYPE, 0);

    public static String windowStateToString(int state) {
        // The fallback text keeps the number, so state 2 gives "2:null" when the reflective call
        // fails.
        String result = state + ":null";

        try {
            Class statusBarManagerClass = ReflectUtils.loadClass("android.app.StatusBarManager");
            result = (String)ReflectUtils.invokeStaticMethod(statusBarManagerClass, "windowStateToString", new Class[]{Integer.TYPE}, new Object[]{state});
        } catch (Exception e) {
            FloatingBallLog.debug("StatusBarManager", "window state to string = " + e);
        }

        return result;
    }
}
