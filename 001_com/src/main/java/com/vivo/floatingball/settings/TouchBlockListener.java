/*
 * Touch listener that consumes every touch on its view while the activity's longPressing flag is
 * set, and otherwise lets the view handle the touch normally.
 */
package com.vivo.floatingball.settings;

import android.view.MotionEvent;
import android.view.View;

class TouchBlockListener implements View.OnTouchListener {
    final FloatingBallCustomizationActivity activity;

    TouchBlockListener(FloatingBallCustomizationActivity host) {
        activity = host;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.longPressing) {
            return true;
        }
        return false;
    }
}
