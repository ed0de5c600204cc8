/*
 * End action for the drag snap-back animation; it restores the hidden cell and removes the
 * snapshot once the animation finishes.
 */
package com.vivo.floatingball.settings.customization.base;

class ClearDraggingRunnable implements Runnable {
    final BaseFuncActivity activity;

    ClearDraggingRunnable(BaseFuncActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.clearDraggingViewAndDummyView();
    }
}
