/*
 * Fades the owner's outlineAlpha as the animation runs and redraws each frame.
 */
package com.vivo.floatingball.ui;

import android.animation.ValueAnimator;

class HalfScaleUpdater implements ValueAnimator.AnimatorUpdateListener {
    final AnimatedFloatingBallIdleView owner;

    HalfScaleUpdater(AnimatedFloatingBallIdleView animatedFloatingBallIdleView) {
        this.owner = animatedFloatingBallIdleView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Value 0 gives 0.5 and 1 gives 0; value 0.5 gives 0.25.
        this.owner.outlineAlpha = 0.5f + (-0.5f * ((Float) animation.getAnimatedValue()).floatValue());
        this.owner.invalidate();
    }
}
