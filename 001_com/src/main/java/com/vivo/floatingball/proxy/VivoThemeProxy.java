/*
 * Wraps VivoTheme.isSystemIcon so that any exception is logged and the icon is reported as not a
 * system icon.
 */
package com.vivo.floatingball.proxy;

import android.content.res.Resources;

import com.vivo.content.VivoTheme;
import com.vivo.floatingball.util.FloatingBallLog;

public class VivoThemeProxy {
    /***
     * 判断是否是系统图标.
     * @param res 资源
     * @param resId 图标id
     * @return boolean
     */
    public static boolean isSystemIcon(Resources res, int resId) {
        // Starts as false, so a thrown exception leaves the answer at false.
        boolean isSystemIcon = false;
        try {
            isSystemIcon = VivoTheme.isSystemIcon(res, resId);
        } catch (Exception e) {
            FloatingBallLog.error("VivoThemeProxy", "is system icon error : " + e);
        }
        return isSystemIcon;
    }
}
