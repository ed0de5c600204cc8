/*
 * Applies an animator's scaleX and scaleY values to one view, fixed at construction, on every
 * animation update. Unlike FrameScaleListener, the target is not read from the layout, so this
 * listener can scale any view the layout hands it.
 */
package com.vivo.floatingball.settings.customization.ToolSettings;

import android.animation.ValueAnimator;
import android.view.View;

class ScaleAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final ToolAdjustFrameLayout layout;
    final View view;
    ScaleAnimatorListener(ToolAdjustFrameLayout layout, View view) {
        this.layout = layout;
        this.view = view;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float scaleX = (float) valueAnimator.getAnimatedValue("scaleX");
        float scaleY = (float) valueAnimator.getAnimatedValue("scaleY");
        view.setScaleX(scaleX);
        view.setScaleY(scaleY);
    }
}
