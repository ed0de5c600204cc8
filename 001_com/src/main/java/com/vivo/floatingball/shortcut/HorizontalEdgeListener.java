/*
 * Moves the panel's translationX linearly with progress from startX to screenWidth - panelPadding
 * - iconSpacing. With screenWidth 1080, padding 40, spacing 20 and startX 500, half progress gives
 * 500 + (1020 - 500) * 0.5 = 760.
 */
package com.vivo.floatingball.shortcut;

import android.animation.ValueAnimator;

final class HorizontalEdgeListener implements ValueAnimator.AnimatorUpdateListener {
    final AppShortcutsManager manager;

    final float startX;

    HorizontalEdgeListener(AppShortcutsManager manager, float startX) {
        this.manager = manager;
        this.startX = startX;
    }

    public void onAnimationUpdate(ValueAnimator anim) {
        float progress = ((Float) anim.getAnimatedValue()).floatValue();
        float translation = this.startX
                + ((float) (this.manager.screenWidth - this.manager.panelPadding)
                        - (float) this.manager.iconSpacing - this.startX) * progress;
        this.manager.panelView.setTranslationX(translation);
    }
}
