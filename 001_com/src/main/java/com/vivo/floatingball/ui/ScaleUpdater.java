/*
 * Fades the owner's outlineAlpha and redraws each frame.
 */
package com.vivo.floatingball.ui;

import android.animation.ValueAnimator;

class ScaleUpdater implements ValueAnimator.AnimatorUpdateListener {
    final AnimatedFloatingBallIdleView owner;

    ScaleUpdater(AnimatedFloatingBallIdleView animatedFloatingBallIdleView) {
        this.owner = animatedFloatingBallIdleView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Value 0 gives 0.95 and 1 gives 0.5, the level HalfScaleUpdater starts at.
        this.owner.outlineAlpha = 0.95f + (-0.45f * ((Float) animation.getAnimatedValue()).floatValue());
        this.owner.invalidate();
    }
}
