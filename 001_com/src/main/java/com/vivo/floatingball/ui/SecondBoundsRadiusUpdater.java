/*
 * Each frame, moves the owner's topOutline from finalOutline toward finalTopOutline and its
 * cornerRadiusY from panelOffset toward panelMinOffset, then redraws.
 */
package com.vivo.floatingball.ui;

import android.animation.ValueAnimator;

class SecondBoundsRadiusUpdater implements ValueAnimator.AnimatorUpdateListener {
    final AnimatedFloatingBallIdleView owner;

    SecondBoundsRadiusUpdater(AnimatedFloatingBallIdleView animatedFloatingBallIdleView) {
        this.owner = animatedFloatingBallIdleView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = ((Float) animation.getAnimatedValue()).floatValue();
        // Each edge is start + (final - start) * value; a top edge going from 300 to 200 is 250 at
        // value 0.5.
        this.owner.topOutline.set(this.owner.finalOutline.left + ((this.owner.finalTopOutline.left - this.owner.finalOutline.left) * value), this.owner.finalOutline.top + ((this.owner.finalTopOutline.top - this.owner.finalOutline.top) * value), this.owner.finalOutline.right + ((this.owner.finalTopOutline.right - this.owner.finalOutline.right) * value), this.owner.finalOutline.bottom + ((this.owner.finalTopOutline.bottom - this.owner.finalOutline.bottom) * value));
        this.owner.cornerRadiusY = this.owner.panelOffset + ((this.owner.panelMinOffset - this.owner.panelOffset) * value);
        this.owner.invalidate();
    }
}
