/*
 * Reads Android system properties by reflection, returning the caller's default when the lookup
 * fails, and rounds the default display's refresh rate to a standard value that the logging and
 * animation code can use.
 */
package com.vivo.springkit.util;

import android.content.Context;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class DeviceUtils {

    public static String getSystemProperty(String key, String defaultValue) {
        String value = defaultValue;
        // Any failure leaves the default as the result, for example when the hidden
        // SystemProperties class or its get method cannot be reached.
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            // get is static, so the receiver passed to invoke is ignored.
            value = (String) (get.invoke(clazz, key, defaultValue));
        } catch (Exception ignored) {
        }
        return value;
    }

    public static int getStandardRefreshRate(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        float rate = wm.getDefaultDisplay().getRefreshRate();

        SpringKitLog.verbose("getRefreshRate", "rate=" + rate);

        // Each band snaps to one common rate: 59.9 gives 60, and 100 gives 90. Below 20, or at 150
        // and above, the rate is truncated instead, so 165.0 gives 165.
        if(rate >= 20 && rate < 59){
            return 30;
        }else if(rate >= 59 && rate < 65){
            return 60;
        }else if(rate >= 65 && rate < 90){
            return 72;
        }else if(rate >= 90 && rate < 120){
            return 90;
        }else if(rate >= 120 && rate < 140){
            return 120;
        }else if(rate >= 140 && rate < 150){
            return 144;
        }else {
            return (int)rate;
        }
    }
}
