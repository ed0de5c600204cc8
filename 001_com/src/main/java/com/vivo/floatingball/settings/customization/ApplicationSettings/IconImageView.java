/*
 * Extends ImageView so that any exception thrown while drawing is caught and logged at debug
 * level. Drawing a bitmap that was recycled elsewhere then fails only that draw instead of
 * crashing the view.
 */
package com.vivo.floatingball.settings.customization.ApplicationSettings;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.vivo.floatingball.util.FloatingBallLog;

public class IconImageView extends ImageView {
    public IconImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            FloatingBallLog.debug("IconImageView", "MyImageView  -> onDraw() Canvas: trying to use a recycled bitmap");
        }

    }
}
