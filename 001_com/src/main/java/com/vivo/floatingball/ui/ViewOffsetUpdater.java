/*
 * Slides the function host's children vertically from its offsetY toward a fixed target, storing
 * each frame's value in animatedOffsetY and re-translating every positioned child.
 */
package com.vivo.floatingball.ui;

import android.animation.ValueAnimator;
import android.view.View;

class ViewOffsetUpdater implements ValueAnimator.AnimatorUpdateListener {
    final FloatingBallFuncHostView view;
    final float offset;

    ViewOffsetUpdater(FloatingBallFuncHostView view, float f) {
        this.view = view;
        this.offset = f;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float percent = ((Float) animator.getAnimatedValue()).floatValue();
        FloatingBallFuncHostView floatingBallFuncHostView = this.view;
        // E.g. offsetY 400, target 600 and fraction 0.25 give 400 + 200 * 0.25 = 450; this
        // listener never writes offsetY, so every frame starts from the same value.
        floatingBallFuncHostView.animatedOffsetY = floatingBallFuncHostView.offsetY + ((this.offset - this.view.offsetY) * percent);

        for (int index = this.view.getChildCount() - 1; index >= 0; index--) {
            View child = this.view.getChildAt(index);
            FloatingBallFuncHostView.ChildPosition childPosition = this.view.positionManager.getPosition(child);
            if (childPosition != null) {
                child.setTranslationY(childPosition.y * this.view.density + this.view.animatedOffsetY);
            }
        }
    }
}
