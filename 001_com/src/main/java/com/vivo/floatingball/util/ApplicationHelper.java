/*
 * Builds a launcher icon bitmap and a display label for a package, with special cases for two
 * named packages and for user id 999, where the package manager's badged icon or label for the
 * double-app user replaces the normal one. The two static methods share no state.
 */
package com.vivo.floatingball.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.floatingball.proxy.ImageUtilProxy;

import java.util.List;

/**
 * @ClassName ApplicationHelper
 */

public class ApplicationHelper {
    /**
     * The icon comes from the first launcher activity that the package manager resolves for the
     * package. The result is null when nothing resolves or the query throws.
     */
    public static Bitmap getAppIcon(Context context, String pkgName, int userId) {
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(pkgName);
        PackageManager pm = context.getPackageManager();
        Drawable drawable = null;
        Bitmap bitmap = null;
        List<ResolveInfo> info = null;
        try {
            // A failing query is logged and treated the same as finding no launcher activity.
            info = pm.queryIntentActivities(intent, 0);
        } catch (Exception e) {
            FloatingBallLog.error("ApplicationHelper", " queryIntentActivities error: " + e);
        }
        if (info != null && info.size() > 0) {
            ResolveInfo rInfo = info.get(0);
            drawable = rInfo.activityInfo.loadIcon(pm);

            // For the calendar package, the icon is rebuilt from the app's own resources and icon
            // resource id. If those resources cannot be found, or the icon id is 0, the loaded
            // drawable's bitmap is returned as is, which requires that drawable to be a
            // BitmapDrawable.
            if ("com.bbk.calendar".equals(rInfo.activityInfo.packageName)) {
                Resources resources;
                try {
                    resources = pm.getResourcesForApplication(rInfo.activityInfo.applicationInfo);
                } catch (PackageManager.NameNotFoundException e) {
                    return ((BitmapDrawable) drawable).getBitmap();
                }

                if (rInfo.activityInfo.applicationInfo.icon == 0) {
                    return ((BitmapDrawable) drawable).getBitmap();
                }
                bitmap = ImageUtilProxy.createIconBitmap(context, drawable, resources, rInfo.activityInfo.applicationInfo.icon, true,
                        rInfo.activityInfo.packageName, null);
            } else {
                bitmap = ImageUtilProxy.createRedrawIconBitmap(context, drawable, true,
                        rInfo.activityInfo.packageName, null);
            }
            // For user id 999, the bitmap built above is discarded and replaced by the package
            // manager's badged icon for the double-app user, again read as a BitmapDrawable.
            if (userId == 999) {
                Drawable badgedIcon = pm.getUserBadgedIcon(drawable, new UserHandle(DoubleAppUtils.getDoubleAppUserId()));
                if (drawable != null) {
                    bitmap = ((BitmapDrawable) badgedIcon).getBitmap();
                }
            }
        }
        return bitmap;
    }

    /**
     * Returns pkgName itself when there is no PackageManager. An unknown package leaves the label
     * null, because NameNotFoundException is caught and ignored.
     */
    public static String getAppLabel(Context context, String pkgName, int userId) {
        String label = null;
        PackageManager mPm = context.getPackageManager();
        if (mPm == null) {
            return pkgName;
        }
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = mPm.getApplicationInfo(pkgName, 8704);
            // The notes package uses the custom name from the secure setting only when that name
            // is non-empty and the locale tag is exactly "zh-CN". For example, with locale "en-US"
            // the normal app label is used even when a custom name is set.
            if ("com.android.notes".equals(pkgName)) {
                String name = Settings.Secure.getString(context.getContentResolver(), "floating_ball_note_name");
                String languageTag = context.getResources().getConfiguration().locale.toLanguageTag();
                if (TextUtils.isEmpty(name) || !"zh-CN".equals(languageTag)) {
                    label = String.valueOf(mPm.getApplicationLabel(applicationInfo));
                } else {
                    label = name;
                }
            } else {
                label = String.valueOf(mPm.getApplicationLabel(applicationInfo));
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        // User id 999 wraps whatever label was found in the package manager's badged label for the
        // double-app user.
        if (userId == 999) {
            label = mPm.getUserBadgedLabel(label, new UserHandle(DoubleAppUtils.getDoubleAppUserId())).toString();
        }
        return label;
    }
}
