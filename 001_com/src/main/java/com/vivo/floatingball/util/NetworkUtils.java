package com.vivo.floatingball.util;

import com.vivo.floatingball.FloatingBallApplication;
import com.vivo.upgradelibrary.common.utils.NetworkUtil;

/**
 * Network state for the automatic upgrade check.
 */
public class NetworkUtils {

    public static boolean isNetworkConnected() {
        return NetworkUtil.isNetworkConnected(FloatingBallApplication.getInstance());
    }
}
