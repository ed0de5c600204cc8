/*
 * Moves translationY linearly from startY to endY; animatePanelToSide passes its snapX value as
 * endY, so startY 400 and endY 150 give 275 at progress 0.5.
 */
package com.vivo.floatingball.shortcut;

import android.animation.ValueAnimator;

final class VerticalMoveListener implements ValueAnimator.AnimatorUpdateListener {

    final AppShortcutsManager panel;
    final float startY;
    final float endY;

    VerticalMoveListener(AppShortcutsManager panel, float startY, float endY) {
        this.panel = panel;
        this.startY = startY;
        this.endY = endY;
    }

    public void onAnimationUpdate(ValueAnimator anim) {
        float progress = ((Float) anim.getAnimatedValue()).floatValue();
        float translation = this.startY
                + (this.endY - this.startY) * progress;
        this.panel.panelView.setTranslationY(translation);
    }
}
