/*
 * Loads a skin package file into the shared SkinCompatManager. Subclasses only supply the file
 * path; load reads the package info and resources from that file and installs both, or on failure
 * restores the app's own resources with no skin package name.
 */
package com.vivo.floatingball.skin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.vivo.floatingball.skin2.SkinFileUtils;
import com.vivo.floatingball.util.FloatingBallLog;

abstract class BaseSkinLoader implements SkinCompatManager.SkinLoader {

    @Override
    public boolean load(Context context, String skinName) {
        // An empty name returns false before any state in the manager is touched, so the previous
        // skin stays in place.
        if (TextUtils.isEmpty(skinName)) {
            return false;
        }
        String skinPath = getSkinPath(context, skinName);
        if (SkinFileUtils.isFileExists(skinPath)) {
            //PackageInfo保存了apk文件的信息
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(skinPath, PackageManager.GET_ACTIVITIES);
            Resources resources = SkinCompatManager.getInstance().loadSkinResources(skinPath);
            // Both are needed: the resources supply drawables and colors, and the package name is
            // what the manager's getIdentifier lookups are keyed on.
            if (resources != null && packageInfo != null) {
                SkinCompatManager.getInstance().setSkinResources(resources);
                SkinCompatManager.getInstance().setSkinPackageName(packageInfo.packageName);
                return true;
            } else {
                FloatingBallLog.error("SkinLoader", "resources or PackageInfo error");
                SkinCompatManager.getInstance().setSkinResources(context.getResources());
                SkinCompatManager.getInstance().setSkinPackageName(null);
            }
        } else {
            FloatingBallLog.error("SkinLoader", " get SkinPath error : " + skinName);
            SkinCompatManager.getInstance().setSkinResources(context.getResources());
            SkinCompatManager.getInstance().setSkinPackageName(null);
        }
        return false;
    }

    protected abstract String getSkinPath(Context context, String skinName);

}
