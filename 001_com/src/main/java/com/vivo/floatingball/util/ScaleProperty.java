/*
 * Animation property that maps a view's scale to a float scaled by 1000, so a spring animation can
 * drive the X and Y scale together.
 */
package com.vivo.floatingball.util;

import android.view.View;

import androidx.dynamicanimation.animation.FloatPropertyCompat;

class ScaleProperty extends FloatPropertyCompat {
    final IconDragAnimator host;
    private String LOG_TAG = "ScaleCompat";

    ScaleProperty(IconDragAnimator host, String name) {
        super(name);
        this.host = host;
    }

    @Override
    public float getValue(Object object) {
        return getValue((View) object);
    }

    @Override
    public void setValue(Object object, float value) {
        setValue((View) object, value);
    }

    /**
     * Reads only scaleY; for example, a scale of 0.85 reports 850.
     */
    public float getValue(View view) {
        return view.getScaleY() * 1000.0f;
    }

    /**
     * Divides by 1000, so a value of 1000 gives a scale of 1.0. X is given the same value as Y,
     * keeping the view's proportions.
     */
    public void setValue(View view, float value) {
        float scaleValue = value / 1000.0f;
        FloatingBallLog.debug(LOG_TAG, "setValue: value=" + scaleValue);
        view.setScaleY(scaleValue);
        view.setScaleX(scaleValue);
    }
}
