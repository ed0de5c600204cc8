/*
 * Draws one app's icon and stores it in the shared IconCache under the key package name plus uid.
 * run() draws on whatever thread runs it and caches the icon only if the view's tag still equals
 * that key. It then posts the key to an IconLoadHandler on the main looper, which sets the view.
 * loadIconToCache fills the cache without touching any view. Tasks compare by position with the
 * highest first.
 */
package com.vivo.floatingball.settings.customization.ApplicationSettings;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;

import com.vivo.floatingball.proxy.ImageUtilProxy;
import com.vivo.floatingball.util.CornerMarkUtils;

public class IconLoadTask implements Runnable, Comparable {
    IconCache iconCache;
    private boolean dual;
    private int position;
    RecycledImageView imageView;
    private Context context;

    private PackageManager packageManager;
    private Handler mainHandler;
    /**
     * Taken from isHidden; run() passes it as the corner-mark flag, so hidden apps get a marked
     * icon.
     */
    private boolean sizeFlag;
    private UserHandle user;
    private String packageName;
    /**
     * Appended to the package name in the cache key, so entries for one package under different
     * uids use separate keys.
     */
    private int userId;
    private ActivityInfo activityInfo;

    public IconLoadTask(Context context, int position, AppInfo contentInfo, RecycledImageView imageView) {
        // Bound to the main looper, so the view update runs on the UI thread whichever thread
        // built or runs the task.
        this.mainHandler = new IconLoadHandler(this,Looper.getMainLooper());
        this.context = context;
        this.packageManager = this.context.getPackageManager();
        this.iconCache = IconCache.getInstance();
        this.position = position;
        this.packageName = contentInfo.getPackageName();
        this.userId = contentInfo.getUid();
        this.dual = contentInfo.isDual();
        this.activityInfo = contentInfo.getActivityInfo();
        this.imageView = imageView;
        this.sizeFlag = contentInfo.isHidden();
        this.user = contentInfo.getUserHandle();
        this.packageManager = this.context.getPackageManager();
    }

    // Orders tasks by descending position.
    public int comparePosition(IconLoadTask task) {
        // For positions 3 and 7, comparing 3 to 7 returns 1, so the task at 7 sorts before the
        // task at 3.
        return position < task.position ? 1 : (position > task.position ? -1 : 0);
    }

    @Override
    public int compareTo(Object o) {
        return this.comparePosition((IconLoadTask) o);
    }

    @Override
    public void run() {
        Bitmap icon = this.createIcon(this.context, this.packageManager, this.activityInfo, this.dual, this.sizeFlag);
        String key = this.packageName + this.userId;
        // If the view has since been tagged for another app, the icon is dropped: it is neither
        // cached nor posted.
        if (icon != null && key.equals(this.imageView.getTag())) {
            if (this.iconCache != null) {
                this.iconCache.addBitmap(key, icon);
            }

            this.mainHandler.obtainMessage(10000, key).sendToTarget();
        }
    }

    /**
     * The caller chooses the corner mark here instead of the hidden flag; the cache key is built
     * the same way as in run().
     */
    public void loadIconToCache(boolean withCornerMark) {
        Bitmap icon = this.createIcon(this.context, this.packageManager, this.activityInfo, this.dual, withCornerMark);
        if (icon != null && this.iconCache != null) {
            this.iconCache.addBitmap(this.packageName + this.userId, icon);
        }

    }

    /**
     * Returns null for a null ActivityInfo or a missing icon drawable; otherwise builds a redrawn
     * icon, then optionally the dual form, then the corner mark.
     */
    private Bitmap createIcon(Context context, PackageManager packageManager, ActivityInfo info, boolean dual, boolean withCornerMark) {
        if (info == null) {
            return null;
        } else {
            Drawable drawable;
            if ((drawable = info.loadIcon(packageManager)) != null) {
                Bitmap icon;
                // The calendar icon is built from the app's own resources and icon id. If the
                // resources can't be found or the id is 0, the drawable's bitmap is returned
                // directly, which skips the dual and corner-mark steps.
                if ("com.bbk.calendar".equals(info.packageName)) {
                    Resources resources;
                    try {
                        resources = packageManager.getResourcesForApplication(info.applicationInfo);
                    } catch (PackageManager.NameNotFoundException e) {
                        return ((BitmapDrawable) drawable).getBitmap();
                    }

                    if (info.applicationInfo.icon == 0) {
                        return ((BitmapDrawable) drawable).getBitmap();
                    }

                    icon = ImageUtilProxy.createIconBitmap(context, drawable, resources, info.applicationInfo.icon, true, info.packageName, (String) null);
                } else {
                    icon = ImageUtilProxy.createRedrawIconBitmap(context, drawable, true, info.packageName, (String) null);
                }

                if (dual) {
                    // The dual bitmap is rebuilt from the original drawable and replaces the icon
                    // made above rather than drawing on top of it.
                    icon = ImageUtilProxy.createDoubleAppBitmap(context, drawable, info.packageName, (String) null, true);
                }

                if (withCornerMark) {
                    // The corner mark is drawn last, on whichever bitmap the steps above produced.
                    icon = CornerMarkUtils.drawCornerMark(context, icon);
                }

                return icon;
            } else {
                return null;
            }
        }
    }
}
