/*
 * Each frame, moves the owner's ballBounds from ballOutlineTarget toward ballInitialBounds and
 * redraws.
 */
package com.vivo.floatingball.ui;

import android.animation.ValueAnimator;

class RectBoundsUpdater implements ValueAnimator.AnimatorUpdateListener {
    final AnimatedFloatingBallIdleView owner;

    RectBoundsUpdater(AnimatedFloatingBallIdleView animatedFloatingBallIdleView) {
        this.owner = animatedFloatingBallIdleView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = ((Float) animation.getAnimatedValue()).floatValue();
        // Value 0 gives ballOutlineTarget and 1 gives ballInitialBounds; a top of 200 at the
        // target and 100 initially gives 150 at value 0.5. Both source rects are read anew every
        // frame.
        this.owner.ballBounds.set(this.owner.ballOutlineTarget.left + ((this.owner.ballInitialBounds.left - this.owner.ballOutlineTarget.left) * value), this.owner.ballOutlineTarget.top + ((this.owner.ballInitialBounds.top - this.owner.ballOutlineTarget.top) * value), this.owner.ballOutlineTarget.right + ((this.owner.ballInitialBounds.right - this.owner.ballOutlineTarget.right) * value), this.owner.ballOutlineTarget.bottom + ((this.owner.ballInitialBounds.bottom - this.owner.ballOutlineTarget.bottom) * value));
        this.owner.invalidate();
    }
}
