/*
 * Runs as the end action of the edge-view fade. It sets the edge view GONE only when
 * hideInFullScreen is set and full-screen state holds; otherwise the faded view stays.
 */
package com.vivo.floatingball;

import android.view.View;

class HideAfterFadeTask implements Runnable {
    final FadeOutBallTask fadeTask;

    HideAfterFadeTask(FadeOutBallTask fadeTask) {
        this.fadeTask = fadeTask;
    }

    @Override
    public void run() {
        if (this.fadeTask.holder.animation.outer.hideInFullScreen && this.fadeTask.holder.animation.outer.isFullScreenState()) {
            this.fadeTask.holder.animation.outer.edgeView.setVisibility(View.GONE);
        }

    }
}
