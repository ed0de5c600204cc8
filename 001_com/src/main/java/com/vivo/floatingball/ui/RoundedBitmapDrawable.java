/*
 * Paints a bitmap, scaled to a given width, through one or two rounded rectangles that share one
 * shader, so each rectangle shows the part of the image beneath it. setRects supplies the shapes
 * and requests a redraw; recycle frees the bitmap, after which draw paints nothing.
 */
package com.vivo.floatingball.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class RoundedBitmapDrawable extends Drawable {
    private Bitmap bitmap;
    private float innerRadius;
    private RectF innerRect = new RectF();
    private Paint paint;
    private float outerRadius;
    private RectF outerRect = new RectF();
    private Matrix matrix;

    private BitmapShader shader;

    private boolean showInner = true;

    @Override
    public int getOpacity() {
        // -1 is PixelFormat.OPAQUE.
        return -1;
    }

    public RoundedBitmapDrawable(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            throw new IllegalArgumentException("The source bitmap must not be null.");
        }
        this.bitmap = bitmap;
        this.shader = new BitmapShader(this.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        this.matrix = new Matrix();
        // One scale from the requested width, used for both axes; a 540-pixel-wide bitmap with
        // width 1080 gives 2.
        float scale = ((float) width) / ((float) this.bitmap.getWidth());
        this.matrix.setScale(scale, scale);
        this.shader.setLocalMatrix(this.matrix);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setShader(this.shader);
    }

    public void setRects(RectF outerRect, float outerRadius, RectF innerRect, float innerRadius, boolean showInner) {
        // Nothing is stored and no redraw is requested if either rect is null or the outer rect
        // and radius both equal the stored ones; a second check on the inner values must pass too.
        if (outerRect != null && ((!outerRect.equals(this.outerRect) || outerRadius != this.outerRadius) && innerRect != null)) {
            if (!innerRect.equals(this.innerRect) || outerRadius != this.innerRadius) {
                this.showInner = showInner;
                // Stores the caller's RectF objects, not copies, so later changes to them show on
                // the next draw; passing the same object again after changing it compares equal.
                this.innerRect = innerRect;
                this.innerRadius = innerRadius;
                this.outerRect = outerRect;
                this.outerRadius = outerRadius;
                invalidateSelf();
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (this.bitmap != null) {
            canvas.drawRoundRect(this.outerRect, this.outerRadius, this.outerRadius, this.paint);
            if (this.showInner) {
                canvas.drawRoundRect(this.innerRect, this.innerRadius, this.innerRadius, this.paint);
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        this.paint.setColorFilter(cf);
    }

    public void recycle() {
        if (this.bitmap != null) {
            if (!this.bitmap.isRecycled()) {
                this.bitmap.recycle();
            }
            this.bitmap = null;
        }
    }
}
