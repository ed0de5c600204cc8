package com.vivo.floatingball;

class ResetBallStateTask implements Runnable {
    final FunctionAnimRunnable holder;

    ResetBallStateTask(FunctionAnimRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Clears toggling before the expanded view is shown animated.
        this.holder.animation.owner.toggling = false;
        this.holder.animation.owner.showExpandedViewAnimated();
    }
}
