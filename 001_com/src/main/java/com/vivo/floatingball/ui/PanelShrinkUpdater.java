/*
 * Each frame, slides the owner's two panel outlines horizontally toward the far side measured back
 * from maxHeight, with vertical extents fixed at construction, publishes the new left edge, then
 * repositions the volume panel and redraws.
 */
package com.vivo.floatingball.ui;

import android.animation.ValueAnimator;

class PanelShrinkUpdater implements ValueAnimator.AnimatorUpdateListener {
    final AnimatedFloatingBallIdleView owner;
    final float startLeft;
    final float startRight;
    final float panelTop;
    final float panelBottom;
    final float topOutlineTop;
    final float topOutlineBottom;

    PanelShrinkUpdater(AnimatedFloatingBallIdleView animatedFloatingBallIdleView, float startLeft, float startRight, float panelTop, float panelBottom, float topOutlineTop, float topOutlineBottom) {
        this.owner = animatedFloatingBallIdleView;
        this.startLeft = startLeft;
        this.startRight = startRight;
        this.panelTop = panelTop;
        this.panelBottom = panelBottom;
        this.topOutlineTop = topOutlineTop;
        this.topOutlineBottom = topOutlineBottom;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = ((Float) animation.getAnimatedValue()).floatValue();
        // Targets are left = maxHeight - panelWidth - edgeMarginStart and right = maxHeight -
        // edgeMarginStart; with 1000, 200 and 40 the panel ends at 760 to 960, still panelWidth
        // wide.
        float fLeft = this.startLeft + ((((((float) this.owner.maxHeight) - this.owner.panelWidth) - ((float) this.owner.edgeMarginStart)) - this.startLeft) * fraction);
        float fRight = this.startRight + (((((float) this.owner.maxHeight) - ((float) this.owner.edgeMarginStart)) - this.startRight) * fraction);
        this.owner.expandedOutlineLeftX = fLeft;
        // Static and shared by every instance; the int cast truncates toward zero, so 760.9
        // becomes 760.
        AnimatedFloatingBallIdleView.expandPanelLeft = (int) fLeft;
        this.owner.secondPanelOutline.set(fLeft, this.panelTop, fRight, this.panelBottom);
        this.owner.topOutline.set(fLeft, this.topOutlineTop, fRight, this.topOutlineBottom);
        this.owner.volumePanel.updatePosition();
        this.owner.invalidate();
    }
}
