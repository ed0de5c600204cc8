/*
 * Moves one child of the host along with an animation by copying two integer animated values into
 * the child's X and Y translation.
 */
package com.vivo.floatingball.ui;

import android.animation.ValueAnimator;
import android.view.View;

class TranslationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        TranslationUpdateListener(FloatingBallFuncHostView hostView, View view) {
               this.hostView = hostView;
               this.targetView = view;
        }

        public void onAnimationUpdate(ValueAnimator animation) {
               // Skips frames once the view has been removed from the host; the animator must
               // carry int holders named left_value_holder and top_value_holder.
               if (this.hostView.indexOfChild(this.targetView) != -1) {
                       int newX = ((Integer) animation.getAnimatedValue("left_value_holder")).intValue();
                       int newY = ((Integer) animation.getAnimatedValue("top_value_holder")).intValue();
                       this.targetView.setTranslationX((float) newX);
                       this.targetView.setTranslationY((float) newY);
               }
        }

        final FloatingBallFuncHostView hostView;
        final View targetView;
}
