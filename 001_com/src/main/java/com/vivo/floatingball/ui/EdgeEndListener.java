package com.vivo.floatingball.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * End of the host's vertical slide (ViewOffsetUpdater): the children stay where the slide left
 * them.
 */
class EdgeEndListener extends AnimatorListenerAdapter {
    final FloatingBallFuncHostView hostView;

    EdgeEndListener(FloatingBallFuncHostView hostView) {
        this.hostView = hostView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        hostView.offsetY = hostView.animatedOffsetY;
    }
}
