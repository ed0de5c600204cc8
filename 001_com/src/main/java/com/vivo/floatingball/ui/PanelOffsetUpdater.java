/*
 * Each frame, slides the owner's panel outlines vertically toward finalSecondPanelTop with fixed
 * left and right, places the top outline above the second panel, then repositions the volume panel
 * and redraws.
 */
package com.vivo.floatingball.ui;

import android.animation.ValueAnimator;

class PanelOffsetUpdater implements ValueAnimator.AnimatorUpdateListener {
    final AnimatedFloatingBallIdleView owner;
    final float startTop;
    final float startBottom;
    final float left;
    final float right;

    PanelOffsetUpdater(AnimatedFloatingBallIdleView animatedFloatingBallIdleView, float startTop, float startBottom, float left, float right) {
        this.owner = animatedFloatingBallIdleView;
        this.startTop = startTop;
        this.startBottom = startBottom;
        this.left = left;
        this.right = right;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = ((Float) animation.getAnimatedValue()).floatValue();
        float fTop = this.startTop + ((this.owner.finalSecondPanelTop - this.startTop) * fraction);
        // Bottom ends at finalSecondPanelTop + panelHeight, so at fraction 1 the panel is exactly
        // panelHeight tall whatever startBottom was.
        float fBottom = this.startBottom + (((this.owner.finalSecondPanelTop + this.owner.panelHeight) - this.startBottom) * fraction);
        this.owner.expandedOutlineY = fTop;
        // The top outline sits above the second panel, separated by the gap
        AnimatedFloatingBallIdleView.topPanelTop = (int) ((fTop - ((float) this.owner.topPanelGap)) - this.owner.outlineHeight);
        this.owner.secondPanelOutline.set(this.left, fTop, this.right, fBottom);
        // Uses the truncated static value; fTop 500, gap 20 and outlineHeight 80 give topPanelTop
        // 400 and a top outline from 400 to 480.
        this.owner.topOutline.set(this.left, (float) AnimatedFloatingBallIdleView.topPanelTop, this.right, ((float) AnimatedFloatingBallIdleView.topPanelTop) + this.owner.outlineHeight);
        this.owner.volumePanel.updatePosition();
        this.owner.invalidate();
    }
}
