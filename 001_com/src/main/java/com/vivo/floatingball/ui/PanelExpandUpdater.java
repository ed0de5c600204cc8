/*
 * Each frame, slides the owner's two panel outlines horizontally toward the start margin, with
 * vertical extents fixed at construction, publishes the new left edge, then repositions the volume
 * panel and redraws once the outlines hold this frame's values.
 */
package com.vivo.floatingball.ui;

import android.animation.ValueAnimator;

class PanelExpandUpdater implements ValueAnimator.AnimatorUpdateListener {
    final AnimatedFloatingBallIdleView owner;
    final float startLeft;
    final float startRight;
    final float panelTop;
    final float panelBottom;
    final float topOutlineTop;
    final float topOutlineBottom;

    PanelExpandUpdater(AnimatedFloatingBallIdleView animatedFloatingBallIdleView, float startLeft, float startRight, float panelTop, float panelBottom, float topOutlineTop, float topOutlineBottom) {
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
        // Left moves from startLeft to edgeMarginStart; startLeft 300, edgeMarginStart 40 and
        // fraction 0.25 give 300 + (40 - 300) * 0.25 = 235, and right ends panelWidth further on.
        float fLeft = this.startLeft + ((((float) this.owner.edgeMarginStart) - this.startLeft) * fraction);
        float fRight = this.startRight + (((((float) this.owner.edgeMarginStart) + this.owner.panelWidth) - this.startRight) * fraction);
        this.owner.expandedOutlineLeftX = fLeft;
        // Static, so the value is shared by every instance; the int cast truncates, so 235.7
        // becomes 235.
        AnimatedFloatingBallIdleView.expandPanelLeft = (int) fLeft;
        this.owner.secondPanelOutline.set(fLeft, this.panelTop, fRight, this.panelBottom);
        this.owner.topOutline.set(fLeft, this.topOutlineTop, fRight, this.topOutlineBottom);
        this.owner.volumePanel.updatePosition();
        this.owner.invalidate();
    }
}
