package com.vivo.floatingball.functions.ui;

class LongPressRunnable implements Runnable {
    final FunctionView view;

    LongPressRunnable(FunctionView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Cleared first so that the following UP does not also deliver onClick.
        this.view.isPressing = false;
        if (view.boundFunction == null) {
            return;
        }
        this.view.boundFunction.onLongClick();
    }
}
