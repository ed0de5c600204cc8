package com.vivo.floatingball.ui;

class FuncHostRunnable implements Runnable {
    final Runnable runnable;
    final FloatingBallFuncHostView view;

    FuncHostRunnable(FloatingBallFuncHostView floatingBallFuncHostView, Runnable runnable) {
        this.view = floatingBallFuncHostView;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        // The wrapped action is optional, but positionManager.sortAndLayout() always runs, after it.
        if (this.runnable != null) {
            this.runnable.run();
        }
        this.view.positionManager.sortAndLayout();
    }
}
