package com.vivo.floatingball.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.vivo.floatingball.FloatingBallApplication;

/**
 * Network state for the automatic upgrade check.
 */
public class NetworkUtils {

    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) FloatingBallApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
