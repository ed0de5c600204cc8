/*
 * Feeds each animation frame's value into the owning view's alphaFactor and requests a redraw, so
 * the next draw uses it.
 */
package com.vivo.floatingball.ui;

import android.animation.ValueAnimator;

class IdleAlphaUpdater implements ValueAnimator.AnimatorUpdateListener {
    final AnimatedFloatingBallIdleView owner;

    IdleAlphaUpdater(AnimatedFloatingBallIdleView animatedFloatingBallIdleView) {
        this.owner = animatedFloatingBallIdleView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.owner.alphaFactor = ((Float) animation.getAnimatedValue()).floatValue();
        this.owner.invalidate();
    }
}
