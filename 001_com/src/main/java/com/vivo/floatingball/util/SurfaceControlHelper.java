package com.vivo.floatingball.util;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.IBinder;

public class SurfaceControlHelper {
    public static final int BUILT_IN_DISPLAY_ID_MAIN = (Integer)ReflectUtils.getStaticFieldValue("android.view.SurfaceControl", "BUILT_IN_DISPLAY_ID_MAIN", Integer.TYPE, 0);

    /**
     * Returns null when the hidden screenshot method is missing or throws, so callers must check
     * before using the bitmap.
     */
    public static Bitmap screenshot(Rect sourceCrop, int width, int height, int rotation) {
        Bitmap bitmap;
        try {
            Class surfaceControlClass = ReflectUtils.loadClass("android.view.SurfaceControl");
            bitmap = (Bitmap)ReflectUtils.invokeStaticMethod(surfaceControlClass, "screenshot",
                    new Class[]{Rect.class, Integer.TYPE, Integer.TYPE, Integer.TYPE},
                    new Object[]{sourceCrop, width, height, rotation});
        } catch (Exception e) {
            FloatingBallLog.error("SurfaceControl", "screenshot error " + e);
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * Also returns null on failure, so the token must be checked before use.
     */
    public static IBinder getBuiltInDisplay(int displayId) {
        IBinder displayToken;
        try {
            Class surfaceControlClass = ReflectUtils.loadClass("android.view.SurfaceControl");
            displayToken = (IBinder)ReflectUtils.invokeStaticMethod(surfaceControlClass, "getBuiltInDisplay", new Class[]{Integer.TYPE}, new Object[]{displayId});
        } catch (Exception e) {
            FloatingBallLog.error("SurfaceControl", "get built in display error " + e);
            displayToken = null;
        }

        return displayToken;
    }
}
