/*
 * Fades the edge view to idleAlpha over 2000 ms with a decelerating curve on a hardware layer. At
 * the end it runs HideAfterFadeTask, which receives this task to reach the same holder.
 */
package com.vivo.floatingball;

import android.view.animation.DecelerateInterpolator;

class FadeOutBallTask implements Runnable {
    final FunctionCollapseEndRunnable holder;

    FadeOutBallTask(FunctionCollapseEndRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        this.holder.animation.outer.edgeView.animate().alpha(this.holder.animation.outer.idleAlpha).setDuration(2000L).setInterpolator(new DecelerateInterpolator()).withLayer().withEndAction(new HideAfterFadeTask(this)).start();
    }
}
