/*
 * Each frame, moves topOutline from finalOutline toward finalTopOutline as
 * SecondBoundsRadiusUpdater does, but runs cornerRadiusY the other way, from panelMinOffset toward
 * panelOffset, then redraws.
 */
package com.vivo.floatingball.ui;

import android.animation.ValueAnimator;

class ReverseSecondBoundsRadiusUpdater implements ValueAnimator.AnimatorUpdateListener {
    final AnimatedFloatingBallIdleView owner;

    ReverseSecondBoundsRadiusUpdater(AnimatedFloatingBallIdleView animatedFloatingBallIdleView) {
        this.owner = animatedFloatingBallIdleView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = ((Float) animation.getAnimatedValue()).floatValue();
        // The rect travels in the same direction as in the forward updater; only the radius is
        // reversed.
        this.owner.topOutline.set(this.owner.finalOutline.left + ((this.owner.finalTopOutline.left - this.owner.finalOutline.left) * value), this.owner.finalOutline.top + ((this.owner.finalTopOutline.top - this.owner.finalOutline.top) * value), this.owner.finalOutline.right + ((this.owner.finalTopOutline.right - this.owner.finalOutline.right) * value), this.owner.finalOutline.bottom + ((this.owner.finalTopOutline.bottom - this.owner.finalOutline.bottom) * value));
        // With panelMinOffset 8 and panelOffset 24, value 0.75 gives 8 + 16 * 0.75 = 20.
        this.owner.cornerRadiusY = this.owner.panelMinOffset + ((this.owner.panelOffset - this.owner.panelMinOffset) * value);
        this.owner.invalidate();
    }
}
