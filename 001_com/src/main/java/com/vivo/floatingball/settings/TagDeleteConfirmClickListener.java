/*
 * Click handler bound to one item tag. It logs the tag and asks the customization activity to send
 * an app spec message for that tag with the flag true.
 */
package com.vivo.floatingball.settings;

import android.view.View;

import com.vivo.floatingball.util.FloatingBallLog;

class TagDeleteConfirmClickListener implements View.OnClickListener {
    final String tag;
    final FloatingBallCustomizationActivity activity;

    TagDeleteConfirmClickListener(FloatingBallCustomizationActivity host, String t) {
        activity = host;
        tag = t;
    }

    @Override
    public void onClick(View v) {
        FloatingBallLog.info("FloatingBallCustomizationActivity", "deleteview onclick, tag = " + tag);
        activity.sendAppSpecMessage(tag, true);
    }
}
