/*
 * Runs for each alarm broadcast that AutoSaveInfoReceiver hands over. It reports usage statistics
 * only when the intent's action is the ball-info action. It then always schedules the next report,
 * so any intent that reaches it keeps the cycle going.
 */
package com.vivo.floatingball.inforeference;

import android.content.Context;
import android.content.Intent;

import com.vivo.floatingball.util.MathUtils;

class AutoSaveTask implements Runnable {
    final AutoSaveInfoReceiver receiver;
    final Intent intent;
    final Context context;

    AutoSaveTask(AutoSaveInfoReceiver autoSaveInfoReceiver, Intent intent, Context context) {
        this.receiver = autoSaveInfoReceiver;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public void run() {
        String action = intent.getAction();
        // A null or different action skips the report but still reaches the rescheduling below.
        if (action != null && action.equals("com.vivo.floatingball.action_point_ball_info")) {
            SaveBallInfoUtils.getInstance().reportUsageStats(context);
        }
        // Schedule the next report at a random delay between the two bounds (in milliseconds)
        SaveBallInfoUtils.getInstance().scheduleInfoSave(context,
                MathUtils.randomInRange(554400000L, 604800000L));
    }
}
