/*
 * Reacts to the wallpaper color-tone broadcast for ApplicationGridActivity. When the "tone" extra
 * differs from the activity's initialIndex, it stores the new value and posts message 10000 to the
 * activity's mHandler. Older pending 10000 messages are removed first so only one is queued.
 * Exceptions are caught and logged.
 */
package com.vivo.floatingball.settings.customization.ApplicationSettings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.vivo.floatingball.util.FloatingBallLog;

class GridColorToneReceiver extends BroadcastReceiver {


    final ApplicationGridActivity activity;

    GridColorToneReceiver(ApplicationGridActivity applicationGridActivity) {
        this.activity = applicationGridActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            FloatingBallLog.info(ApplicationGridActivity.TAG, "receive action: " + action);
            if ("vivo.intent.action.WALLPAPER_COLORTONE".equals(action)) {
                // A missing extra reads as -1; if initialIndex is already -1, nothing is posted.
                int colorTone = intent.getIntExtra("tone", -1);
                FloatingBallLog.info(ApplicationGridActivity.TAG, "color tone = " + colorTone);
                if (activity.initialIndex != colorTone) {
                    activity.initialIndex = colorTone;
                    ApplicationGridActivity applicationGridActivity = this.activity;
                    // Removing before sending coalesces quick successive changes into a single
                    // handler message.
                    applicationGridActivity.mHandler.removeMessages(10000);
                    Message message = activity.mHandler.obtainMessage(10000);
                    activity.mHandler.sendMessage(message);
                }
            }
        } catch (Exception e) {
            FloatingBallLog.error(ApplicationGridActivity.TAG, "get color tone error");
        }
    }
}
