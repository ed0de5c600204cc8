// Stand-in for the vendor framework's icon helper com.vivo.content.ImageUtil: a plain device has no
// icon theme, so an icon bitmap is the drawable drawn at its own size.
package com.vivo.content;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class ImageUtil {
    private static ImageUtil instance;

    public static synchronized ImageUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ImageUtil();
        }
        return instance;
    }

    public Bitmap createIconBitmap(Drawable drawable, Resources resources, int iconResId) {
        return createRedrawIconBitmap(drawable);
    }

    public Bitmap createRedrawIconBitmap(Drawable drawable) {
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
