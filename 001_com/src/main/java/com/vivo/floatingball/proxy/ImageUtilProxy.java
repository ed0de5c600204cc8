/*
 * Chooses between the system icon helpers IconRedrawManger and ImageUtil using the Android and ROM
 * versions from VersionUtils. In createIconBitmap and createRedrawIconBitmap the first two
 * branches make the same IconRedrawManger call and differ only in their log text. ImageUtil is
 * therefore reached only below Android 10 with a ROM version under 9.0. For example, Android 9
 * with ROM 8.0 uses ImageUtil, while Android 11 with ROM 12.0 takes the second branch.
 * createDoubleAppBitmap instead builds a badged icon by hand whenever the first condition fails.
 */
package com.vivo.floatingball.proxy;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;

import com.vivo.content.IconRedrawManger;
import com.vivo.content.ImageUtil;
import com.vivo.floatingball.util.DoubleAppUtils;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.VersionUtils;

public class ImageUtilProxy {
    /**
     * resources and acIcon are used only on the ImageUtil path, and pkgName, className and
     * roundRectDrawable only on the IconRedrawManger paths.
     */
    public static Bitmap createIconBitmap(Context context, Drawable drawable, Resources resources, int acIcon, boolean roundRectDrawable, String pkgName, String className) {
        if (VersionUtils.isAndroid10OrLater() && VersionUtils.getRomVersion() < 11.5f) {
            FloatingBallLog.debug("ImageUtilProxy", " createIconBitmap IconRedrawManger ");
            return IconRedrawManger.getInstance(context).createIconBitmap(context, drawable, pkgName, className, roundRectDrawable);
        } else if (VersionUtils.getRomVersion() >= 9.0f) {
            FloatingBallLog.debug("ImageUtilProxy", " createIconBitmap ImageUtil ");
            return IconRedrawManger.getInstance(context).createIconBitmap(context, drawable, pkgName, className, roundRectDrawable);
        } else {
            return ImageUtil.getInstance(context).createIconBitmap(drawable, resources, acIcon);
        }
    }

    /**
     * Same branching as createIconBitmap, except that the ImageUtil path redraws the drawable
     * alone.
     */
    public static Bitmap createRedrawIconBitmap(Context context, Drawable drawable, boolean roundRect, String pkgName, String className) {
        if (VersionUtils.isAndroid10OrLater() && VersionUtils.getRomVersion() < 11.5f) {
            FloatingBallLog.debug("ImageUtilProxy", " createRedrawIconBitmap IconRedrawManger ");
            return IconRedrawManger.getInstance(context).createIconBitmap(context, drawable, pkgName, className, roundRect);
        } else if (VersionUtils.getRomVersion() >= 9.0f) {
            FloatingBallLog.debug("ImageUtilProxy", " createRedrawIconBitmap ImageUtil ");
            return IconRedrawManger.getInstance(context).createIconBitmap(context, drawable, pkgName, className, roundRect);
        } else {
            return ImageUtil.getInstance(context).createRedrawIconBitmap(drawable);
        }
    }

    /**
     * asFixed is used only by the IconRedrawManger path.
     */
    public static Bitmap createDoubleAppBitmap(Context context, Drawable drawable, String packageName, String className, boolean asFixed) {
        if (VersionUtils.isAndroid10OrLater() && VersionUtils.getRomVersion() < 11.5f) {
            FloatingBallLog.debug("ImageUtilProxy", " createDoubleAppBitmap IconRedrawManger ");
            return IconRedrawManger.getInstance(context).createDoubleAppBitmap(context, drawable, packageName, className, asFixed);
        } else {
            FloatingBallLog.debug("ImageUtilProxy", " createDoubleAppBitmap ImageUtil ");
            // The fallback first draws a round-rect icon without a class name, then asks
            // PackageManager for its badged form under the user id from DoubleAppUtils.
            Bitmap iconBitmap = createRedrawIconBitmap(context, drawable, true, packageName, null);
            Drawable badgedIcon = context.getPackageManager().getUserBadgedIcon(
                    new BitmapDrawable(context.getResources(), iconBitmap),
                    new UserHandle(DoubleAppUtils.getDoubleAppUserId()));
            // When no badged icon comes back, the plain redrawn icon is returned; otherwise the
            // result is read as a BitmapDrawable.
            if (badgedIcon != null) {
                iconBitmap = ((BitmapDrawable) badgedIcon).getBitmap();
            }
            return iconBitmap;
        }
    }
}
