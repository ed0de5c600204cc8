package com.vivo.floatingball;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ReleaseAnimatorListener extends AnimatorListenerAdapter {
    final FloatingBallManager floatingBall;

    ReleaseAnimatorListener(FloatingBallManager f) {
        floatingBall = f;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        floatingBall.setDragViewVisible(false);
        // During a screenshot the idle view keeps its current state; only the drag view's
        // visibility changes.
        if (!floatingBall.duringScreenShot)
            floatingBall.idleView.resetTouch(true);
    }
}
