/*
 * Runnable given to toggleFloatingBall by WisdomCollectionFunction. It opens the favorites URI
 * with ACTION_VIEW.
 */
package com.vivo.floatingball.function;

import android.content.Intent;
import android.net.Uri;

import com.vivo.floatingball.util.FloatingBallLog;

class WisdomCollectionLaunchTask implements Runnable {
    final WisdomCollectionFunction owner;
    WisdomCollectionLaunchTask(WisdomCollectionFunction owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            Intent wisdomCollectionIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("favorite://vivo.favorite.com/favorites"));
            // NEW_TASK lets the start work from a non-Activity context, and SINGLE_TOP reuses a
            // matching activity already on top. Start failures are caught and logged.
            wisdomCollectionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            owner.context.startActivity(wisdomCollectionIntent);
        } catch (Exception e) {
            FloatingBallLog.warn("WisdomCollectionFunction", "start wisdom collection error : " + e);
        }
    }
}
