/*
 * Counts running animations in the host's shared animationCount and runs an optional end action
 * when the last one finishes, so one action can wait for a whole group of animations.
 */
package com.vivo.floatingball.ui;

import android.animation.Animator;

class AnimationCountListener implements Animator.AnimatorListener {
        AnimationCountListener(FloatingBallFuncHostView hostView, Runnable onEnd) {
               this.hostView = hostView;
               this.endAction = onEnd;
        }

        public void onAnimationStart(Animator animation) {
               hostView.animationCount++;
        }

        public void onAnimationEnd(Animator animation) {
               hostView.animationCount--;
               // Three started animations end with the count going 2, 1, 0, and only the end that
               // reaches zero runs endAction.
               if (hostView.animationCount == 0 && this.endAction != null) {
                       this.endAction.run();
               }
        }

        public void onAnimationCancel(Animator animation) {
        }

        public void onAnimationRepeat(Animator animation) {
        }

        final FloatingBallFuncHostView hostView;
        final Runnable endAction;
}
