package com.vivo.floatingball;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class IdleAnimationEndListener extends AnimatorListenerAdapter {
    final FloatingBallManager floatingBall;

    IdleAnimationEndListener(FloatingBallManager f) {
        floatingBall = f;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        floatingBall.setDragViewVisible(false);
        // In screenshot mode the idle view keeps its current state; only visibility and the
        // animating flag change.
        if (!floatingBall.screenshotMode)
            floatingBall.idleView.resetIdleState();
        floatingBall.idleView.setAnimating(false);
    }
}
