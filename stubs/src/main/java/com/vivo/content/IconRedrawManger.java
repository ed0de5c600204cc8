// Stand-in for the vendor framework's icon redraw manager com.vivo.content.IconRedrawManger: a plain
// device has no icon theme or clone badge, so both icons are the drawable drawn at its own size.
package com.vivo.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class IconRedrawManger {
    private static IconRedrawManger instance;

    public static synchronized IconRedrawManger getInstance(Context context) {
        if (instance == null) {
            instance = new IconRedrawManger();
        }
        return instance;
    }

    public Bitmap createIconBitmap(Context context, Drawable drawable, String packageName, String className,
                                   boolean roundRect) {
        return ImageUtil.getInstance(context).createRedrawIconBitmap(drawable);
    }

    public Bitmap createDoubleAppBitmap(Context context, Drawable drawable, String packageName, String className,
                                        boolean asFixed) {
        return ImageUtil.getInstance(context).createRedrawIconBitmap(drawable);
    }
}
