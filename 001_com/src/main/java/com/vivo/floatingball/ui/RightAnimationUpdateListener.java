/*
 * Relays each frame update of an animation to a wrapped update listener unchanged, so it behaves
 * as if attached directly; the wrapped listener must be non-null by the first frame.
 */
package com.vivo.floatingball.ui;

import android.animation.ValueAnimator;

class RightAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ValueAnimator.AnimatorUpdateListener listener;
    final CustomLottieAnimation owner;

    RightAnimationUpdateListener(CustomLottieAnimation customLottieAnimation, ValueAnimator.AnimatorUpdateListener animatorUpdateListener) {
        this.owner = customLottieAnimation;
        this.listener = animatorUpdateListener;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.listener.onAnimationUpdate(animation);
    }
}
