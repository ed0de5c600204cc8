/*
 * Probes an installed companion package for launcher support, and builds and checks the intent
 * that opens its launcher. The two has* checks read the same integer meta-data key and differ only
 * in threshold: at least 5 for the newer level, at least 1 for basic support. Each probe uses the
 * application singleton's context and turns any exception into false, including a missing package
 * or an absent meta-data bundle.
 */
package com.vivo.floatingball.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.floatingball.FloatingBallApplication;

import java.util.List;

public class VTouchUtils {

    public static boolean hasVTouchVisionV5() {
        boolean hasVision  = false;
        try {
            Context appContext = FloatingBallApplication.getInstance();
            ApplicationInfo ai = appContext.getPackageManager().
                    getApplicationInfo("com.vivo.vtouch", PackageManager.GET_META_DATA);
            // getInt returns 0 for an absent key, which fails both thresholds; a value of 4 passes
            // hasVTouchLauncherSupport but not this check.
            int vtouchVision = ai.metaData.getInt("vivo.vtouch.launcher.support.vision");
            if (vtouchVision >= 5) {
                hasVision = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasVision;
    }

    public static boolean hasVTouchLauncherSupport() {
        boolean hasSupport = false;
        try {
            Context appContext = FloatingBallApplication.getInstance();
            ApplicationInfo ai = appContext.getPackageManager().
                    getApplicationInfo("com.vivo.vtouch", PackageManager.GET_META_DATA);

            int vtouchSupport = ai.metaData.getInt("vivo.vtouch.launcher.support.vision");
            if (vtouchSupport >= 1) {
                hasSupport = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasSupport;
    }

    public static Intent buildVTouchLauncherIntent(String business, String defaultMode,
                                                   List modeList, String picturePath) {
        // Query order follows the appends: id, then the optional business, default_mode, repeated
        // mode_list and picture_path; null or empty arguments are left out. E.g. business "scan"
        // with modes [a, b] gives
        // ...launcher?id=suspension_ball&business=scan&mode_list=a&mode_list=b.
        Uri.Builder builder = Uri.parse("vtouch://vivo.vtouch.com/launcher")
                .buildUpon()
                .appendQueryParameter("id", "suspension_ball");

        if (!TextUtils.isEmpty(business)) {
            builder.appendQueryParameter("business", business);
        }
        if (!TextUtils.isEmpty(defaultMode)) {
            // 指定业务的初始模式
            builder.appendQueryParameter("default_mode", defaultMode);
        }

        if (modeList != null && modeList.size() > 0) {
            //要显示的业务列表
            for (String mode : (List<String>)modeList) {
                builder.appendQueryParameter("mode_list", mode);
            }
        }

        if (!TextUtils.isEmpty(picturePath)) {
            builder.appendQueryParameter("picture_path", picturePath);
        }

        Intent intent = new Intent();
        intent.setAction("vivo.intent.action.vtouch.launcher");
        intent.setData(builder.build());
        intent.setPackage("com.vivo.vtouch");
        return intent;
    }

    public static boolean canResolveVTouchIntent(Intent intent) {
        boolean resolved = false;

        try {
            Context appContext = FloatingBallApplication.getInstance();
            PackageManager packageManager = appContext.getPackageManager();
            // True when some activity matches the intent under the given flags; any exception is
            // logged and reported as false.
            ResolveInfo info = packageManager.resolveActivity(intent,
                            131072);
            if (info != null) {
                resolved = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resolved;
    }
}
