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
        // endAction runs before duringDrag is cleared, so it still sees duringDrag as true.
        if (endAction != null)
            endAction.run();
        floatingBall.duringDrag = false;
    }

    /**
     * Cancel leaves duringDrag alone; a cancelled Animator also calls onAnimationEnd, which clears
     * it.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
        floatingBall.duringDrag = true;
    }
}
