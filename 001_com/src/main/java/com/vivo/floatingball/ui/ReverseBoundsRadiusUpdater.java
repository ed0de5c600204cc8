/*
 * Each frame, moves secondPanelOutline from startOutline toward finalBottomOutline as
 * BoundsRadiusUpdater does, but runs cornerRadius the other way, from panelMinOffset toward
 * panelOffset, then redraws.
 */
package com.vivo.floatingball.ui;

import android.animation.ValueAnimator;

class ReverseBoundsRadiusUpdater implements ValueAnimator.AnimatorUpdateListener {
    final AnimatedFloatingBallIdleView owner;

    ReverseBoundsRadiusUpdater(AnimatedFloatingBallIdleView animatedFloatingBallIdleView) {
        this.owner = animatedFloatingBallIdleView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = ((Float) animation.getAnimatedValue()).floatValue();
        // The rect travels in the same direction as in the forward updater; only the radius is
        // reversed.
        this.owner.secondPanelOutline.set(this.owner.startOutline.left + ((this.owner.finalBottomOutline.left - this.owner.startOutline.left) * value), this.owner.startOutline.top + ((this.owner.finalBottomOutline.top - this.owner.startOutline.top) * value), this.owner.startOutline.right + ((this.owner.finalBottomOutline.right - this.owner.startOutline.right) * value), this.owner.startOutline.bottom + ((this.owner.finalBottomOutline.bottom - this.owner.startOutline.bottom) * value));
        // With panelMinOffset 8 and panelOffset 24, value 0.25 gives 8 + 16 * 0.25 = 12.
        this.owner.cornerRadius = this.owner.panelMinOffset + ((this.owner.panelOffset - this.owner.panelMinOffset) * value);
        this.owner.invalidate();
    }
}
