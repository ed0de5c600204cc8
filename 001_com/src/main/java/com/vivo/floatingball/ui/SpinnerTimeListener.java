/*
 * Advances the owning drawable's angle by 15 degrees each frame and requests a redraw.
 */
package com.vivo.floatingball.ui;

import android.animation.TimeAnimator;

class SpinnerTimeListener implements TimeAnimator.TimeListener {
    final RotatingCircleDrawable owner;

    SpinnerTimeListener(RotatingCircleDrawable rotatingCircleDrawable) {
        this.owner = rotatingCircleDrawable;
    }

    @Override
    public void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {
        // Wraps once the angle passes 360: 375 is reset to 15 before this frame's step, so the
        // spin continues at 30.
        if (this.owner.angle.floatValue() > 360.0f) {
            this.owner.angle = Float.valueOf(15.0f);
        }
        this.owner.invalidateSelf();
        RotatingCircleDrawable rotatingCircleDrawable = this.owner;
        rotatingCircleDrawable.angle = Float.valueOf(rotatingCircleDrawable.angle.floatValue() + 15.0f);
    }
}
