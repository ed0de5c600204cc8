/*
 * Animator update listener that reads the animated x and y values on each frame, logs them and
 * moves FloatingBallManager's idle view window there. When finishOnUpdate is true, it also moves
 * the edge view window on every frame, so it follows the idle view.
 */
package com.vivo.floatingball;

import android.animation.ValueAnimator;

import com.vivo.floatingball.util.FloatingBallLog;

class IdlePositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FloatingBallManager floatingBall;
    final boolean finishOnUpdate;

    IdlePositionUpdateListener(FloatingBallManager f, boolean fOnUpdate) {
        floatingBall = f;
        finishOnUpdate = fOnUpdate;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The casts need Integer values named x and y; any other value type throws
        // ClassCastException.
        int finalX = (int) animation.getAnimatedValue("x");
        int finalY = (int) animation.getAnimatedValue("y");
        FloatingBallLog.info("FloatingBallManager", String.format("animateFloatingBallIdleViewToPosition finalX:%s,finalY:%s", finalX, finalY));
        floatingBall.moveFloatingBallIdleViewWindow(finalX, finalY);
        if (finishOnUpdate)
            floatingBall.moveFloatingBallEdgeViewWindow();
    }
}
