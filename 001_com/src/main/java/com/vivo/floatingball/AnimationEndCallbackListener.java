package com.vivo.floatingball;

import android.animation.Animator;

class AnimationEndCallbackListener implements Animator.AnimatorListener {
    final FloatingBallManager floatingBall;
    final Runnable endAction;

    AnimationEndCallbackListener(FloatingBallManager f, Runnable endAction) {
        floatingBall = f;
        this.endAction = endAction;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // endAction runs before sliding is cleared, so it still sees sliding as true.
        if (endAction != null)
            endAction.run();
        floatingBall.sliding = false;
    }

    /**
     * Cancel leaves sliding alone; a cancelled Animator also calls onAnimationEnd, which clears
     * it.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
        floatingBall.sliding = true;
    }
}
