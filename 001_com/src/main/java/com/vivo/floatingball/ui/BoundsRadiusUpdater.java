/*
 * Each frame, moves the owner's secondPanelOutline from startOutline toward finalBottomOutline and
 * its cornerRadius from panelOffset toward panelMinOffset, then requests a redraw.
 */
package com.vivo.floatingball.ui;

import android.animation.ValueAnimator;

class BoundsRadiusUpdater implements ValueAnimator.AnimatorUpdateListener {
    final AnimatedFloatingBallIdleView owner;

    BoundsRadiusUpdater(AnimatedFloatingBallIdleView animatedFloatingBallIdleView) {
        this.owner = animatedFloatingBallIdleView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = ((Float) animation.getAnimatedValue()).floatValue();
        // Each edge is start + (final - start) * value, so value 0 gives startOutline and 1 gives
        // finalBottomOutline; a left edge going from 0 to 100 is 50 at value 0.5.
        this.owner.secondPanelOutline.set(this.owner.startOutline.left + ((this.owner.finalBottomOutline.left - this.owner.startOutline.left) * value), this.owner.startOutline.top + ((this.owner.finalBottomOutline.top - this.owner.startOutline.top) * value), this.owner.startOutline.right + ((this.owner.finalBottomOutline.right - this.owner.startOutline.right) * value), this.owner.startOutline.bottom + ((this.owner.finalBottomOutline.bottom - this.owner.startOutline.bottom) * value));
        this.owner.cornerRadius = this.owner.panelOffset + ((this.owner.panelMinOffset - this.owner.panelOffset) * value);
        this.owner.invalidate();
    }
}
