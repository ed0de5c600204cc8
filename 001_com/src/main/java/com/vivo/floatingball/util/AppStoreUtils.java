package com.vivo.floatingball.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;

public class AppStoreUtils {
    public static String generateSignUrl = "https://appstore.example/appinfo/third/generateSign";

    public static void jumpToAppStoreDetail(Context context, String packageName, String appId, String from, String applicationName, boolean isAutoDownload) {
        Intent intent = new Intent();
        // The store id in the URI comes from appId, while packageName goes into the extra map
        // under the same "id" key, so the two ids travel separately.
        Uri uri = new Uri.Builder().scheme("market").authority("details")
                .appendQueryParameter("id", appId).build();
        intent.setPackage("com.bbk.appstore");
        intent.setData(uri);
        // Both flags are needed because the context may not be an activity; CLEAR_TASK also clears
        // any task the store activity already had.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The raw HashMap is put as a Serializable extra under "param"; isAutoDownload travels as
        // the string "true" or "false".
        HashMap parameters = new HashMap();
        parameters.put("id", packageName);
        parameters.put("is_auto_down", String.valueOf(isAutoDownload));
        parameters.put("th_name", "com.vivo.floatingball");
        parameters.put("th_version", String.valueOf(VersionUtils.getPackageVersionCode(context, "com.vivo.floatingball")));
        parameters.put("third_param", from);
        parameters.put("third_st_param", applicationName);

        intent.putExtra("param", parameters);
        try {
            context.startActivity(intent);

        } catch (Exception e) {
            FloatingBallLog.error("AppStoreUtils", "<jumpToAppStoreDetail> FAILED! " + e);
            e.printStackTrace();
        }
    }

}
