/*
 * Detaches one view from the activity's mParent. It serves as the end action of the placeholder
 * fade, so the view leaves the layout only after reaching zero alpha.
 */
package com.vivo.floatingball.settings.customization.base;

import android.view.View;

class RemoveViewRunnable implements Runnable {
    final BaseFuncActivity activity;
    final View view;

    RemoveViewRunnable(BaseFuncActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        activity.mParent.removeView(view);
    }
}
