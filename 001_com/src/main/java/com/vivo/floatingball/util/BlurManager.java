/*
 * Produces a blurred, downscaled screenshot of the focused display using RenderScript's intrinsic
 * blur. The constructor creates the RenderScript context and the blur script and reads the screen
 * size and rotation. getFullscreenBlurBitmap refreshes those values, then goes through
 * captureBlurredScreen, which calls captureScreen and then doBlur. A missing or transparent result
 * is replaced by a flat grey bitmap, and the result is rotated for 90 and 270 degree display
 * rotation. release destroys the script and the context, after which doBlur hands bitmaps back
 * unblurred. Intermediate bitmaps are recycled on a background thread through BitmapRecycler.
 */
package com.vivo.floatingball.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.Surface;

import com.vivo.floatingball.display.ScreenshotHelper;

import java.io.File;
import java.lang.reflect.Method;

/**
 * @ClassName BlurManager
 */

public class BlurManager {
    private Context context;
    private Resources resources;
    /**
     * Placeholder until the constructor reads the real display density.
     */
    private float density = 3.0f;
    /**
     * Despite the name, this value is passed to captureScreen as the downscale divisor. Set to 3 ×
     * density, so a density of 3.0 gives 9.0.
     */
    private float blurRadius = 9.0f;
    private RenderScript renderScript;
    private ScriptIntrinsicBlur blurScript;

    /**
     * These defaults are overwritten in the constructor and refreshed on every
     * getFullscreenBlurBitmap call.
     */
    private int rotation = Surface.ROTATION_0;
    private int screenWidth = 1080;
    private int screenHeight = 1920;

    /**
     * Constructor
     *
     * @param context
     */
    public BlurManager(Context context) {
        this.context = context.getApplicationContext();
        resources = this.context.getResources();
        density = resources.getDisplayMetrics().density;
        blurRadius = 3.0f * density;

        // Both fields are still null in a new instance, so these blocks always run. Disk cache
        // setup is attempted before the context is created, and its failures are ignored.
        if (renderScript == null) {
            setupRenderScriptCache(context);
            renderScript = RenderScript.create(this.context);
            if (renderScript != null) {
                renderScript.setMessageHandler(new RenderScript.RSMessageHandler());
            }
        }
        if (blurScript == null) {
            // The U8_4 element matches the four 8-bit channels of ARGB_8888 bitmaps that the blur
            // is applied to.
            blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        }

        screenWidth = ScreenInfo.getInstance(this.context).getOrientedWidth();
        screenHeight = ScreenInfo.getInstance(this.context).getOrientedHeight();
        rotation = SystemServicesProxy.getInstance(this.context).getDisplayRotation(0);
    }

    /**
     * Release all cache
     */
    public void release() {
        // The script is destroyed before the context that owns it. Failures from destroy and from
        // releaseAllContexts are logged, not thrown, so release always ends with both fields null.
        if (blurScript != null) {
            blurScript.destroy();
            blurScript = null;
        }

        if (renderScript != null) {
            try {
                renderScript.destroy();
            } catch (Exception e) {
                FloatingBallLog.info("BlurManager", "Build.VERSION.SDK_INT >= 23 RenderScript Destrory, e = " + e);
            }
            try {
                RenderScript.releaseAllContexts();
            } catch (Exception e) {
                FloatingBallLog.info("BlurManager", " RenderScript => releaseAllContexts() e = " + e);
            }
            renderScript = null;
        }
    }

    /**
     * get full screen blur bitmap.
     */
    public Bitmap getFullscreenBlurBitmap() {
        // refresh screen size and rotation
        screenWidth = ScreenInfo.getInstance(context).getOrientedWidth();
        screenHeight = ScreenInfo.getInstance(context).getOrientedHeight();
        rotation = SystemServicesProxy.getInstance(context).getDisplayRotation(0);

        // Arguments are: no crop rect, tint color 0 (no tint), blur radius 25 (the top of the
        // intrinsic's accepted range), and blurRadius as the downscale divisor. For example, a
        // 1080×1920 screen with density 3.0 is captured at 120×213 before blurring.
        Bitmap fullscreenBitmap = captureBlurredScreen(null, 0, 25, blurRadius, 141000);
        // The blurred bitmap is judged by the status-bar strip at its top. If that strip is fully
        // transparent, it counts as a failed capture.
        if (fullscreenBitmap != null && isTransparentBitmap(context, fullscreenBitmap)) {
            FloatingBallLog.info("BlurManager", "getFullscreenBlurBitmap >>> After blur, the bitmap is transparent!");
            fullscreenBitmap = null;
        }
        if (fullscreenBitmap == null) {
            FloatingBallLog.info("BlurManager", "getFullscreenBlurBitmap >>> Bitmap is null, use default bitmap!");
            // The fallback is an opaque grey bitmap at full oriented screen size. It goes through
            // the same rotation step below.
            fullscreenBitmap = Bitmap.createBitmap(resources.getDisplayMetrics(), screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(fullscreenBitmap);
            canvas.drawColor(0xffc7cacd);
        }

        // Display rotation 90 is undone with a -90 turn and 270 with a +90 turn. Rotations 0 and
        // 180 return the bitmap unchanged.
        switch (rotation) {
            case Surface.ROTATION_90:
                if (fullscreenBitmap != null) {
                    fullscreenBitmap = rotateBitmap(fullscreenBitmap, -90);
                }
                break;
            case Surface.ROTATION_270:
                if (fullscreenBitmap != null) {
                    fullscreenBitmap = rotateBitmap(fullscreenBitmap, 90);
                }
                break;
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
            default:

                break;
        }
        return fullscreenBitmap;
    }

    /**
     * Only ARGB_8888 bitmaps are checked, and only the top statusBarHeight rows. The result is
     * true only if every pixel there has alpha 0. Other configs give false. So does a status bar
     * taller than the bitmap, because getPixels then throws and the catch returns false.
     */
    private static boolean isTransparentBitmap(Context context, Bitmap bitmap) {
        int height;
        try {
            if (bitmap != null && Bitmap.Config.ARGB_8888.equals(bitmap.getConfig())) {
                height = ScreenInfo.getInstance(context).getStatusBarHeight();
                int size = bitmap.getWidth() * height;
                int[] pixels = new int[size];
                bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), height);
                for (int color : pixels) {
                    if (Color.alpha(color) != 0) {
                        return false;
                    }
                }
                return true;
            }
        } catch (Exception e) {
            FloatingBallLog.debug("BlurManager", "isTransparentBitmap error! e: " + e);
        }
        return false;
    }

    /**
     * setRotate pivots around the centre, which leaves a translation in values[2] and values[5].
     * Subtracting it and adding dx or dy makes the total a pure rotation about the origin plus
     * (dx, dy). With +90, a w×h image lands at x in [-h, 0], so dx = h moves it into the new h×w
     * bitmap. With -90, it lands at y in [-w, 0], so dy = w. Any other degree returns null and
     * leaves the source unrecycled.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.setRotate(degree, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
        // Rotational offset
        float dx = 0, dy = 0;
        if (degree == 90) {
            dx = bitmap.getHeight();
        } else if (degree == -90) {
            dy = bitmap.getWidth();
        } else {
            return null;
        }
        float[] values = new float[9];
        matrix.getValues(values);
        matrix.postTranslate(dx - values[2], dy - values[5]);

        Bitmap mNewBitmap = Bitmap.createBitmap(bitmap.getHeight(), bitmap.getWidth(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        Canvas canvas = new Canvas(mNewBitmap);
        canvas.drawBitmap(bitmap, matrix, paint);
        recycleBitmap(bitmap);

        return mNewBitmap;
    }

    /**
     * Both screen dimensions are divided by sampleSize and truncated to int. The rect is replaced
     * by an empty Rect when null. The raw screenshot is always copied and then recycled.
     */
    private Bitmap captureScreen(Rect rect, float sampleSize, int type) {
        long startTime = SystemClock.elapsedRealtime();

        int width = (int) (screenWidth / sampleSize);
        int height = (int) (screenHeight / sampleSize);
        if (rect == null) {
            rect = new Rect();
        }

        Bitmap srcBitmap = null;

        // In landscape the dimensions are passed in swapped order, so the smaller value always
        // comes first. For example, 1920×1080 / 9 gives 213×120, passed as 120, 213.
        if (width > height) {

            srcBitmap = ScreenshotHelper.captureScreen(DisplayHelper.getInstance(context).getFocusedDisplay(),
                    rect, height, width, 0, type, false, 0);
        } else {
            srcBitmap = ScreenshotHelper.captureScreen(DisplayHelper.getInstance(context).getFocusedDisplay(),
                    rect, width, height, 0, type, false, 0);
        }

        Bitmap src = null;
        if (srcBitmap != null) {
            try {
                // A HARDWARE-config screenshot is copied to ARGB_8888 so its pixels can be read.
                // Other configs get a mutable copy. If either copy throws, null is returned.
                if (srcBitmap.getConfig() == Bitmap.Config.HARDWARE) {
                    src = srcBitmap.copy(Bitmap.Config.ARGB_8888, false);
                } else {
                    src = srcBitmap.copy(srcBitmap.getConfig(), true);
                }
            } catch (Exception e) {
            }
            recycleBitmap(srcBitmap);
        }
        long endTime = SystemClock.elapsedRealtime();
        long needTime = endTime - startTime;
        FloatingBallLog.debug("BlurManager", "shot time: " + needTime + " ms");
        return src;
    }

    /**
     * With a rect, the capture is cropped to it, the uncropped capture is recycled, and the crop
     * is blurred. Without a rect, the capture is blurred in place. A null capture or a failed blur
     * gives null.
     */
    private Bitmap captureBlurredScreen(Rect rect, int color, int type, float sampleSize, int shotType) {
        final Bitmap blurBitmap = captureScreen(rect, sampleSize, shotType);
        long startTime = SystemClock.elapsedRealtime();
        Bitmap viewBitmap = null;
        if (blurBitmap != null) {
            if (rect != null) {
                int statusBarHeight = rect.top;
                viewBitmap = Bitmap.createBitmap(blurBitmap, statusBarHeight, rect.left, rect.width(), rect.height());
                recycleBitmap(blurBitmap);
                viewBitmap = doBlur(viewBitmap, type);
            } else {
                viewBitmap = doBlur(blurBitmap, type);
            }
        }

        // The shift binds before the mask, so this is the top byte of the color. For example,
        // 0x80000000 gives alpha 128 and draws the tint, while 0 skips it.
        int alpha = color >> 24 & 0xFF;
        if (alpha != 0 && viewBitmap != null) {
            try {
                Canvas canvas = new Canvas();
                canvas.setBitmap(viewBitmap);
                canvas.drawColor(color);
            } catch (Exception e) {
                FloatingBallLog.debug("BlurManager", "drawColor error! e: " + e);
            }
        }
        long endTime = SystemClock.elapsedRealtime();
        long time = endTime - startTime;
        FloatingBallLog.debug("BlurManager", "blur time: " + time + " ms");
        return viewBitmap;
    }

    /**
     * The blur result is copied back into the input bitmap, so the same object is returned. It
     * returns the input untouched when RenderScript is gone, for example after release, and null
     * when any RenderScript step throws.
     */
    private Bitmap doBlur(Bitmap bitmapToBlur, int radius) {
        if (renderScript == null) {
            return bitmapToBlur;
        }
        try {
            Allocation allocationIn = Allocation.createFromBitmap(renderScript, bitmapToBlur);
            Allocation allocationOut = Allocation.createTyped(renderScript, allocationIn.getType());
            blurScript.setRadius(radius);
            blurScript.setInput(allocationIn);
            blurScript.forEach(allocationOut);
            allocationOut.copyTo(bitmapToBlur);
            allocationIn.destroy();
            allocationOut.destroy();
            return bitmapToBlur;
        } catch (Exception e) {
            FloatingBallLog.error("BlurManager", "doBlurByRenderScript failed." + e);
        }
        return null;
    }

    /**
     * Recycling happens later on AsyncTask's background executor, so a caller must not use the
     * bitmap after handing it here.
     */
    private void recycleBitmap(Bitmap bitmap) {
        AsyncTask.execute(new BitmapRecycler(this, bitmap));
    }

    /**
     * Calls the hidden RenderScriptCacheDir.setupDiskCache by reflection, passing the app's code
     * cache directory. Any failure is ignored silently.
     */
    private static void setupRenderScriptCache(Context context) {
        try {
            Class<?> renderScriptCacheDirClass = Class.forName("android.renderscript.RenderScriptCacheDir");
            Method method = renderScriptCacheDirClass.getMethod("setupDiskCache", File.class);
            method.invoke(null, context.getCodeCacheDir());
        } catch (Exception e) {
        }
    }
}
