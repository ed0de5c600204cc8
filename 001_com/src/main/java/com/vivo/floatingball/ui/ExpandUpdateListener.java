/*
 * Update listener that slides a FloatingBallFuncHostView's children toward the left side. It
 * interpolates touchOffsetX from offsetX to sideMargin + functionDiameter/2 by the animated value
 * and places each positioned child at that offset plus its x scaled by density, minus half its
 * width. Children with no recorded position stay where they are.
 */
package com.vivo.floatingball.ui;

import android.animation.ValueAnimator;
import android.view.View;

class ExpandUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    final FloatingBallFuncHostView hostView;

    ExpandUpdateListener(FloatingBallFuncHostView functionHostView)
    {
        hostView = functionHostView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        float animatedFraction = (Float)animation.getAnimatedValue();
        hostView.touchOffsetX = hostView.offsetX + (((hostView.sideMargin + hostView.functionDiameter / 2) - hostView.offsetX) * animatedFraction);
        int childViewCount = hostView.getChildCount();
        for (int i = childViewCount - 1; i >= 0; i--)
        {
            View view = hostView.getChildAt(i);
            FloatingBallFuncHostView.ChildPosition childPosition = hostView.positionManager.getPosition(view);
            if (childPosition != null)
            {
                view.setTranslationX(hostView.touchOffsetX + (childPosition.x * hostView.density) - (view.getMeasuredWidth() / 2));
            }
        }
    }
}
