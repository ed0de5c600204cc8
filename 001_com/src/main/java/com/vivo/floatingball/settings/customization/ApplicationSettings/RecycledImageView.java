/*
 * Extends ImageView for the views that IconLoadTask and IconLoadHandler fill. Any exception from
 * drawing is caught and logged at debug level, so a bitmap recycled after it was set fails only
 * that draw.
 */
package com.vivo.floatingball.settings.customization.ApplicationSettings;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.vivo.floatingball.util.FloatingBallLog;

public class RecycledImageView extends ImageView {
    public RecycledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            FloatingBallLog.debug("IconImageView", "RecycledImageView  -> onDraw() Canvas: trying to use a recycled bitmap");
        }

    }
}
