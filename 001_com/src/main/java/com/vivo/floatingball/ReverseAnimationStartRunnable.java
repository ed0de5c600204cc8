package com.vivo.floatingball;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

class ReverseAnimationStartRunnable implements Runnable {
    final FloatingBallManager manager;

    ReverseAnimationStartRunnable(FloatingBallManager floatingballmanager) {
        manager = floatingballmanager;
    }

    /**
     * The idle view is made visible at full alpha before the edge view fades, so the ball is never
     * fully hidden during the swap.
     */
    @Override
    public void run() {
        manager.idleView.setVisibility(View.VISIBLE);
        manager.ballContent.setAlpha(1.0F);
        manager.ballContent.reset();
        android.view.ViewPropertyAnimator viewpropertyanimator = manager.edgeView.animate().alpha(0.0F);
        // A 50 ms fade. The edge view is set to GONE only in the end action, and withLayer renders
        // the fade on a hardware layer.
        long l = 50;
        viewpropertyanimator = viewpropertyanimator.setDuration(l);
        android.view.animation.Interpolator interpolator = new DecelerateInterpolator();
        viewpropertyanimator = viewpropertyanimator.setInterpolator(interpolator);
        Runnable runnable = new HideEdgeViewTask(this);
        viewpropertyanimator = viewpropertyanimator.withEndAction(runnable);
        viewpropertyanimator = viewpropertyanimator.withLayer();
        viewpropertyanimator.start();
    }

}
