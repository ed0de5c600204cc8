/*
 * Task that detaches the view captured at construction from the activity's mParent container when
 * it runs.
 */
package com.vivo.floatingball.settings;

import android.view.View;

class RemoveViewRunnable implements Runnable {
    final FloatingBallCustomizationActivity activity;
    final View view;

    RemoveViewRunnable(FloatingBallCustomizationActivity host, View v) {
        activity = host;
        view = v;
    }

    @Override
    public void run() {
        activity.mParent.removeView(view);
    }
}
