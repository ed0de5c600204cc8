/*
 * Draws the bitmap as an anti-aliased white disc and, while started, spins it: a TimeAnimator
 * calls SpinnerTimeListener every frame, which advances angle and invalidates the drawable. start
 * builds a new animator and resets the angle; stop cancels and drops it.
 */
package com.vivo.floatingball.ui;

import android.animation.TimeAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class RotatingCircleDrawable extends Drawable {
    /**
     * Read by draw and rewritten by SpinnerTimeListener, which shares the package.
     */
    protected Float angle = Float.valueOf(0.0f);
    private TimeAnimator animator;
    private Bitmap bitmap;
    private int diameter;
    private Paint paint;
    private float radius;

    public RotatingCircleDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        BitmapShader shader = new BitmapShader(this.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        this.paint = new Paint();
        // Colour -1 is opaque white; with SRC_IN each pixel keeps the bitmap's alpha but takes
        // white, so only the shape shows.
        this.paint.setColorFilter(new PorterDuffColorFilter(-1, PorterDuff.Mode.SRC_IN));
        this.paint.setAntiAlias(true);
        this.paint.setShader(shader);
        // A 120x100 bitmap gives diameter 100 and radius 50, so the circle is centred at (50, 50)
        // from the canvas origin.
        this.diameter = Math.min(this.bitmap.getWidth(), this.bitmap.getHeight());
        this.radius = ((float) this.diameter) / 2.0f;
    }

    public boolean isRunning() {
        boolean z = false;
        // No animator, before start or after stop, means not running.
        if (this.animator == null) {
            return false;
        }
        if (this.animator.isStarted()) {
            z = true;
        }
        return z;
    }

    public void start() {
        this.animator = new TimeAnimator();
        this.angle = Float.valueOf(15.0f);
        this.animator.setTimeListener(new SpinnerTimeListener(this));
        this.animator.start();
    }

    public void stop() {
        if (this.animator != null) {
            this.animator.cancel();
            this.animator = null;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        int saveCount = canvas.save();
        // Pivots on the circle's centre, so the disc turns in place.
        canvas.rotate(this.angle.floatValue(), this.radius, this.radius);
        canvas.drawCircle(this.radius, this.radius, this.radius, this.paint);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        this.paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return -3;
    }

    @Override
    public int getIntrinsicWidth() {
        return this.diameter;
    }

    @Override
    public int getIntrinsicHeight() {
        return this.diameter;
    }
}
