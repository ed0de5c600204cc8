package com.vivo.floatingball.settings.skin;

import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback for the apply button on ROMs before 12: the button dims while pressed. It never
 * consumes the touch, so the click listener still runs.
 */
class ApplyButtonTouchListener implements View.OnTouchListener {
    final FloatingBallBaseSkinActivity activity;

    ApplyButtonTouchListener(FloatingBallBaseSkinActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            activity.applyButton.setAlpha(0.3f);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            activity.applyButton.setAlpha(1.0f);
        }
        return false;
    }
}
