package com.vivo.floatingball;

import android.view.View;

class HideBallViewTask implements Runnable {
    final FunctionAnimRunnable holder;

    HideBallViewTask(FunctionAnimRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // INVISIBLE keeps the expanded view's layout space. The shortcuts manager is notified only
        // when present.
        this.holder.animation.owner.expandedView.setVisibility(View.INVISIBLE);
        if (this.holder.animation.owner.appShortcutsManager != null) {
            this.holder.animation.owner.appShortcutsManager.onExpandedViewHidden();
        }

    }
}
