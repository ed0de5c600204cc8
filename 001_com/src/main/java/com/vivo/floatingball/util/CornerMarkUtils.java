/*
 * Overlays a mark bitmap, decoded from a packaged resource, onto a copy of a given layer bitmap,
 * scaled to fill the layer minus a transparent margin. drawCornerMark measures that margin once
 * through findCornerOffset. findCornerOffset copies the layer's pixels and asks scanCornerEdge for
 * the first pixel that isOpaquePixel accepts, scanning column by column for the X margin and row
 * by row for the Y margin. The two margins are kept in static fields and reused by every later
 * call, whatever bitmap is passed.
 */
package com.vivo.floatingball.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class CornerMarkUtils {
    /**
     * Horizontal margin in pixels between the layer edge and its first opaque column; -1 means not
     * yet measured. It is measured only while either margin is negative, so once set, even to 0,
     * it stays for the life of the class and is shared by every caller.
     */
    private static int mOffsetX = -1;
    /**
     * Vertical margin, measured and cached together with mOffsetX.
     */
    private static int mOffsetY = -1;

    /**
     * Returns a new bitmap the size of layer2Bitmap, holding layer2Bitmap with the scaled mark
     * drawn over it, or null when either bitmap has a non-positive width or height. layer2Bitmap
     * itself is not drawn on, and the caller owns the returned bitmap. Example: a 120x120 layer
     * with cached margins of 10 gets the mark scaled to 100x100 and drawn at (10, 10).
     */
    public static Bitmap drawCornerMark(Context context, Bitmap layer2Bitmap) {
        Bitmap officalMarkBitmap = BitmapFactory.decodeResource(context.getResources(),
                2131165550);
        int officalWidth = officalMarkBitmap.getWidth();
        int officalHeight = officalMarkBitmap.getHeight();
        if (officalWidth <= 0 || officalHeight <= 0) {
            return null;
        }
        int bgBitmapWidth = layer2Bitmap.getWidth();
        int bgBitmapHeight = layer2Bitmap.getHeight();
        if (bgBitmapWidth <= 0 || bgBitmapHeight <= 0) {
            return null;
        }
        // Both margins are measured together from this call's bitmap if either is still unset;
        // later calls with a bitmap of another size reuse these values.
        if (mOffsetX < 0 || mOffsetY < 0) {
            mOffsetX = findCornerOffset(layer2Bitmap, true);
            mOffsetY = findCornerOffset(layer2Bitmap, false);
        }
        // The target size of the mark is the layer size minus the margin on both sides. Example: a
        // 120x100 layer with margins 10 and 5 gives 100x90, so a 50x45 mark is scaled by 2.0 on
        // both axes.
        float officalNewWidth = bgBitmapWidth - mOffsetX * 2;
        float officalNewHeight = bgBitmapHeight - mOffsetY * 2;
        Matrix matrix = new Matrix();
        // officalNewWidth and officalNewHeight are floats, so these divisions keep their fractions
        // instead of truncating to whole numbers.
        matrix.postScale(officalNewWidth / officalWidth, officalNewHeight / officalHeight);
        Bitmap officalNewMarkBitmap = null;
        // If scaling throws an Exception, it is logged and officalNewMarkBitmap stays null, so the
        // result then holds only the layer.
        try {
            officalNewMarkBitmap = Bitmap.createBitmap(officalMarkBitmap, 0, 0, officalWidth,
                    officalHeight, matrix, true);
        } catch (Exception e) {
            FloatingBallLog.warn("CornerMarkUtils", "CornerMarkUtils drawOfficalCornerBitmap failed to officalBitmap: " + e);
        }

        // The layer is copied into this new ARGB_8888 bitmap rather than drawn on in place.
        Bitmap resultBitmap = Bitmap.createBitmap(bgBitmapWidth, bgBitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas resultCanvas = new Canvas(resultBitmap);
        Paint resultPaint = new Paint();
        // The layer is drawn first, so the mark, drawn second at the margin offset, lands on top
        // of it.
        resultCanvas.drawBitmap(layer2Bitmap, 0, 0, resultPaint);
        if (officalNewMarkBitmap != null) {
            resultCanvas.drawBitmap(officalNewMarkBitmap, mOffsetX,
                    mOffsetY, resultPaint);
        }
        resultCanvas.save(Canvas.ALL_SAVE_FLAG);
        resultCanvas.restore();
        // The scaled mark is only needed for the draw above, so its pixels are released once they
        // are in resultBitmap.
        if (officalNewMarkBitmap != null) {
            if (!officalNewMarkBitmap.isRecycled()) {
                officalNewMarkBitmap.recycle();
            }
        }
        return resultBitmap;
    }


    /**
     * 边缘点在图片中的位置
     */
    private static final int LEFT_TOP = 1001;
    /**
     * Direction markers, compared only for equality in scanCornerEdge; findCornerOffset passes
     * LEFT_TOP with RIGHT_BOTTOM on both of its calls.
     */
    private static final int LEFT_BOTTOM = 1002;
    private static final int RIGHT_TOP = 1004;
    private static final int RIGHT_BOTTOM = 1003;
    /**
     * 在layer2Bitmap中查找第一个非透明像素，返回其X、Y中的较小值
     */
    private static int findCornerOffset(Bitmap layer2Bitmap, boolean checkWidth) {
        // The scan starts at the top-left pixel (0, 0).
        int startX = 0;
        int startY = 0;
        int width = layer2Bitmap.getWidth();
        int height = layer2Bitmap.getHeight();
        // Each call copies the whole layer into a fresh array of width*height ARGB ints in
        // row-major order, for example 40,000 ints for a 200x200 bitmap; drawCornerMark calls this
        // twice, so the pixels are read twice.
        int[] pixelMaps = new int[width * height];
        layer2Bitmap.getPixels(pixelMaps, 0, width, 0, 0, width, height);
        // checkWidth picks the scan order: true walks columns left to right, each top to bottom,
        // and false walks rows top to bottom, each left to right. Example: with opaque pixels at
        // (12, 40) and (30, 8), the column scan hits (12, 40) and returns 12, while the row scan
        // hits (30, 8) and returns 8.
        int[] cornerPoint = scanCornerEdge(startX, startY, LEFT_TOP, RIGHT_BOTTOM,
                checkWidth, pixelMaps, width, height);

        // When no pixel is opaque this returns 0, and drawCornerMark keeps that 0 as a measured
        // margin, so the mark then fills the whole layer.
        return Math.min(cornerPoint[0], cornerPoint[1]);
            
    }

    /**
     * 按pointState和cornerState确定的方向扫描，取得第一个非透明像素的位置
     *
     * @return int[x, y]
     */
    private static int[] scanCornerEdge(int start_x, int start_y, int pointState,
            int cornerState, boolean checkWidth, int[] pixelMaps, int width, int height) {
        // Java zero-fills new int arrays, so {0, 0} is what comes back when the scan finds
        // nothing.
        int[] cornerPoint = new int[2]; // return value
        int startX = start_x;
        int startY = start_y;
        int widthX = width;
        int heightY = height;
        // state_x and state_y pick the direction on each axis: 1 means rising index, 0 means
        // falling index.
        int state_x = 0;
        int state_y = 0;

        // This pair, the one findCornerOffset passes, scans forward on both axes over the whole
        // bitmap, with width and height as exclusive upper bounds.
        if ((pointState == LEFT_TOP) && (cornerState == RIGHT_BOTTOM)) {
            startX = start_x;
            widthX = width;
            startY = start_y;
            heightY = height;
            state_x = 1;
            state_y = 1;
        } else if ((pointState == LEFT_TOP) && (cornerState == RIGHT_TOP)) {
            startX = start_x;
            widthX = width;
            startY = start_y;
            heightY = 0;
            state_x = 1;
            state_y = 0;
        } else if ((pointState == LEFT_BOTTOM) && (cornerState == RIGHT_BOTTOM)) {
            startX = start_x;
            widthX = 0;
            startY = start_y;
            heightY = height;
            state_x = 0;
            state_y = 1;
        } else {
            state_x = state_y = 0;
            widthX = heightY = 0;
        }

        // find lets the outer loop stop right after the inner loop records a hit, so the first
        // opaque pixel in scan order wins.
        boolean find = false;

        // Columns form the outer loop and rows the inner one, so in the forward case the hit lies
        // in the lowest-numbered column that holds any opaque pixel.
        if (checkWidth) {
            if (state_x == 1) { // From left to right
                for (int i = startX; i < widthX; i++) {
                    find = false;
                    if (state_y == 1) { // From top to bottom
                        for (int j = startY; j < heightY; j++) {
                            // Pixel (i, j) sits at index i + j*width, which matches the row-major
                            // layout that getPixels filled with stride width.
                            if (isOpaquePixel(pixelMaps[(i + j * width)])) {
                                cornerPoint[0] = i;
                                cornerPoint[1] = j;
                                find = true;
                                break;
                            }
                        }
                    } else { // From bottom to top
                        for (int j = startY; j >= heightY; j--) {
                            if (isOpaquePixel(pixelMaps[(i + j * width)])) {
                                cornerPoint[0] = i;
                                cornerPoint[1] = j;
                                find = true;
                                break;
                            }
                        }
                    }
                    if (find) {
                        break;
                    }
                }
            } else { // From right to left
                for (int i = startX; i >= widthX; i--) {
                    find = false;
                    if (state_y == 1) { // From top to bottom
                        for (int j = startY; j < heightY; j++) {
                            if (isOpaquePixel(pixelMaps[(i + j * width)])) {
                                cornerPoint[0] = i;
                                cornerPoint[1] = j;
                                find = true;
                                break;
                            }
                        }
                    } else { // From bottom to top
                        for (int j = startY; j >= heightY; j--) {
                            if (isOpaquePixel(pixelMaps[(i + j * width)])) {
                                cornerPoint[0] = i;
                                cornerPoint[1] = j;
                                find = true;
                                break;
                            }
                        }
                    }
                    if (find) {
                        break;
                    }
                }
            }

        } else {
            // Rows form the outer loop and columns the inner one, so the hit lies in the first
            // row, in scan order, that holds any opaque pixel.
            if (state_y == 1) { // From top to bottom
                for (int i = startY; i < heightY; i++) {
                    find = false;
                    if (state_x == 1) { // From left to right
                        for (int j = startX; j < widthX; j++) {
                            if (isOpaquePixel(pixelMaps[(j + i * width)])) {
                                cornerPoint[0] = j;
                                cornerPoint[1] = i;
                                find = true;
                                break;
                            }
                        }
                    } else { // From right to left
                        for (int j = startX; j >= widthX; j--) {
                            if (isOpaquePixel(pixelMaps[(j + i * width)])) {
                                cornerPoint[0] = j;
                                cornerPoint[1] = i;
                                find = true;
                                break;
                            }
                        }
                    }

                    if (find) {
                        break;
                    }
                }
            } else { // From bottom to top
                // The >= test includes row heightY itself, so a downward scan to 0 also checks row
                // 0.
                for (int i = startY; i >= heightY; i--) {
                    find = false;
                    if (state_x == 1) { // From left to right
                        for (int j = startX; j < widthX; j++) {
                            if (isOpaquePixel(pixelMaps[(j + i * width)])) {
                                cornerPoint[0] = j;
                                cornerPoint[1] = i;
                                find = true;
                                break;
                            }
                        }
                    } else { // From right to left
                        for (int j = startX; j >= widthX; j--) {
                            if (isOpaquePixel(pixelMaps[(j + i * width)])) {
                                cornerPoint[0] = j;
                                cornerPoint[1] = i;
                                find = true;
                                break;
                            }
                        }
                    }

                    if (find) {
                        break;
                    }
                }
            }
        }

        // Slot 0 holds x and slot 1 holds y of the hit.
        return cornerPoint;
    }


    /**
     * 判断像素点是否非透明（alpha最高位为1）
     *
     * @param px 像素点
     */
    private static boolean isOpaquePixel(int px) {
        // An ARGB int is negative exactly when its top bit, the high bit of alpha, is set, so this
        // accepts alpha values from 128 to 255. Example: 0x80FFFFFF is negative and counts, while
        // 0x7FFFFFFF is positive and does not.
        return px < 0;
    }

}
