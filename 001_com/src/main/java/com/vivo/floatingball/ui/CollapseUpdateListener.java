/*
 * Update listener that slides a FloatingBallFuncHostView's children toward the right side. Each
 * frame it interpolates touchOffsetX from offsetX to screenHeight - sideMargin -
 * functionDiameter/2 by the animated value, then places every child that has a recorded position
 * at that offset plus its x scaled by density, minus half its measured width.
 */
package com.vivo.floatingball.ui;

import android.animation.ValueAnimator;
import android.view.View;

class CollapseUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    final FloatingBallFuncHostView hostView;

    CollapseUpdateListener(FloatingBallFuncHostView functionHostView)
    {
        hostView = functionHostView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        // The value is cast to Float, so the animator must produce floats. Example: offsetX 100,
        // target 1000, value 0.5 gives 550.
        float animatedFraction = (Float)animation.getAnimatedValue();
        hostView.touchOffsetX = hostView.offsetX + (((hostView.screenHeight - hostView.sideMargin - hostView.functionDiameter / 2) - hostView.offsetX) * animatedFraction);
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
