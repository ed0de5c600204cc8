/*
 * Makes the expanded view INVISIBLE, which keeps its layout space unlike GONE. It then fades out
 * the app shortcuts panel, but only when a shortcuts manager exists.
 */
package com.vivo.floatingball;

import android.view.View;

class HideBallViewTask implements Runnable {
    final FunctionCollapseEndRunnable holder;

    HideBallViewTask(FunctionCollapseEndRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        this.holder.animation.outer.expandedView.setVisibility(View.INVISIBLE);
        if (this.holder.animation.outer.appShortcutsManager != null) {
            this.holder.animation.outer.appShortcutsManager.fadeOutPanel();
        }

    }
}
