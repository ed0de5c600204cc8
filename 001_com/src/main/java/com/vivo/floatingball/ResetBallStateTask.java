/*
 * Reaches the floating ball manager through holder.animation.outer when a collapse finishes. The
 * ball is then no longer treated as mid-toggle, and its expanded view goes away.
 */
package com.vivo.floatingball;

class ResetBallStateTask implements Runnable {
    final FunctionCollapseEndRunnable holder;

    ResetBallStateTask(FunctionCollapseEndRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Clears duringToggleAnim before the expanded view is hidden.
        this.holder.animation.outer.duringToggleAnim = false;
        this.holder.animation.outer.hideExpandedView();
    }
}
