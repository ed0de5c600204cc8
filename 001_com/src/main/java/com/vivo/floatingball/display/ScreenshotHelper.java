/*
 * Captures the contents of a display as a Bitmap and picks the capture path from the display id.
 * The main built-in display goes through SurfaceControlHelper.screenshot. Id 4096 goes through a
 * reflective call to SurfaceControl's nativeScreenshot. Every other id gets null.
 */
package com.vivo.floatingball.display;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.IBinder;

import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.ReflectUtils;
import com.vivo.floatingball.util.SurfaceControlHelper;

import java.lang.reflect.Method;

public class ScreenshotHelper {
    /**
     * 截屏.
     */
    public static Bitmap captureScreen(int displayId, Rect sourceCrop, int width, int height, int sourceWidth, int sourceHeight, boolean useIdentityTransform, int rotation) {
        // On the main-display path only the crop, the output size and the rotation are passed on;
        // sourceWidth, sourceHeight and useIdentityTransform are ignored here.
        if (displayId == SurfaceControlHelper.BUILT_IN_DISPLAY_ID_MAIN) {
            return SurfaceControlHelper.screenshot(sourceCrop, width, height, rotation);
        } else if (displayId == 4096) {
            try {
                IBinder builtInDisplay = SurfaceControlHelper.getBuiltInDisplay(5);
                Class<?> clazz = ReflectUtils.loadClass("android.view.SurfaceControl");
                // The method is looked up by its exact nine-parameter signature, so a signature
                // mismatch throws here; the catch logs it and the method falls through to null.
                Method method = clazz.getDeclaredMethod("nativeScreenshot", IBinder.class, Rect.class,
                        int.class, int.class, int.class, int.class, boolean.class, boolean.class,
                        int.class);
                if (method != null) {
                    method.setAccessible(true);
                    // The method is static, so the receiver is null. The arguments are passed in
                    // declaration order, with a literal false before useIdentityTransform.
                    return (Bitmap) method.invoke(null, builtInDisplay, sourceCrop, width, height,
                            sourceWidth, sourceHeight, false, useIdentityTransform, rotation);
                }
            } catch (Exception e) {
                FloatingBallLog.error("MultiDisplaySurfaceControl", "bitmap screenshot error  " + e);
            }
        }
        // Reached for any unhandled display id and after any reflection failure, so callers must
        // accept a null bitmap.
        return null;
    }
}
