package com.vivo.floatingball;

import android.animation.ValueAnimator;

class LottieUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FloatingBallManager ball;

    LottieUpdateListener(FloatingBallManager ball) {
        this.ball = ball;
    }

    /**
     * Every frame is ignored, so attaching this listener changes nothing per update.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
    }
}
