package com.vivo.floatingball.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * End of the host's slide toward the near side (ExpandUpdateListener): the children stay where
 * the slide left them.
 */
class ExpandEndListener extends AnimatorListenerAdapter {
    final FloatingBallFuncHostView hostView;

    ExpandEndListener(FloatingBallFuncHostView hostView) {
        this.hostView = hostView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        hostView.offsetX = hostView.touchOffsetX;
    }
}
