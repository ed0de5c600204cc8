package com.vivo.floatingball.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * End of the host's slide toward the far side (CollapseUpdateListener): the children stay where
 * the slide left them.
 */
class CollapseEndListener extends AnimatorListenerAdapter {
    final FloatingBallFuncHostView hostView;

    CollapseEndListener(FloatingBallFuncHostView hostView) {
        this.hostView = hostView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        hostView.offsetX = hostView.touchOffsetX;
    }
}
