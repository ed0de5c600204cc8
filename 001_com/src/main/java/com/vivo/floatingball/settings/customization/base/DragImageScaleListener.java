/*
 * Copies the scaleX and scaleY values from a PropertyValuesHolder animator onto the activity's
 * drag snapshot on each frame. Both property names must exist in the animator, or a null value
 * fails to unbox.
 */
package com.vivo.floatingball.settings.customization.base;

import android.animation.ValueAnimator;

class DragImageScaleListener implements ValueAnimator.AnimatorUpdateListener {
    final BaseFuncActivity activity;
    DragImageScaleListener(BaseFuncActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float scaleX = (float) animation.getAnimatedValue("scaleX");
        float scaleY = (float) animation.getAnimatedValue("scaleY");
        activity.dragImage.setScaleX(scaleX);
        activity.dragImage.setScaleY(scaleY);
    }
}
