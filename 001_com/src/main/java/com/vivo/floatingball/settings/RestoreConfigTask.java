/*
 * Re-attaches FloatingBallSettingsActivity to the configuration singleton when the activity has
 * dropped out of its listener list. run fetches the singleton again. Only if its listener list
 * exists, lacks the activity, and the settings activity is on top does it set ballSettings to that
 * instance and register the activity again.
 */
package com.vivo.floatingball.settings;

import com.vivo.floatingball.FloatingBallConfiguration;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.VersionUtils;

import java.util.List;

class RestoreConfigTask implements Runnable {
    final FloatingBallSettingsActivity activity;

    RestoreConfigTask(FloatingBallSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FloatingBallConfiguration temp = FloatingBallConfiguration.getInstance(this.activity.getApplicationContext());
        List<FloatingBallConfiguration.FloatingBallListener> listeners = temp.getListeners();
        // The contains check keeps the activity from being registered twice, and the top-activity
        // check skips the restore while another screen is in front.
        if (listeners != null && !listeners.contains(this.activity) && "com.vivo.floatingball.settings.FloatingBallSettingsActivity".equals(VersionUtils.getTopActivityName())) {
            FloatingBallLog.info("FloatingBallSettingsActivity", "configuration has been destroy accidentally, so restart");
            this.activity.ballSettings = temp;
            this.activity.ballSettings.addListener((FloatingBallConfiguration.FloatingBallListener) this.activity);
        }
    }
}
