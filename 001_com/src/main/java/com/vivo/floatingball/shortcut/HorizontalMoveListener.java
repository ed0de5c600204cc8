/*
 * Moves translationX from startX to iconSpacing as the animator runs from 0 to 1; with startX 300
 * and iconSpacing 20, progress 0.25 gives 300 + (20 - 300) * 0.25 = 230.
 */
package com.vivo.floatingball.shortcut;

import android.animation.ValueAnimator;

final class HorizontalMoveListener implements ValueAnimator.AnimatorUpdateListener {
    final AppShortcutsManager manager;

    final float startX;

    HorizontalMoveListener(AppShortcutsManager manager, float startX) {
        this.manager = manager;
        this.startX = startX;
    }

    public void onAnimationUpdate(ValueAnimator anim) {
        float progress = ((Float) anim.getAnimatedValue()).floatValue();
        float translation = this.startX
                + ((float) this.manager.iconSpacing - this.startX) * progress;
        this.manager.panelView.setTranslationX(translation);
    }
}
