package com.vivo.upgradelibrary.normal.imei;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public final class ImeiUtils {
    private ImeiUtils() {
    }

    public static String getImei(Context context) {
        try {
            return context.getSystemService(TelephonyManager.class).getImei();
        } catch (Exception e) {
            return null;
        }
    }

    /** 14 to 16 digits. */
    public static boolean isValidImei(String imei) {
        return !TextUtils.isEmpty(imei) && imei.matches("[0-9]{14,16}");
    }
}
