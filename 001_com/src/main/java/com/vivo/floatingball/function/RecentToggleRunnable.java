/*
 * Toggles recents for RecentFunction, either through a delayed broadcast or through a bus event,
 * depending on whether the launcher provides recents.
 */
package com.vivo.floatingball.function;

import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.ToggleRecentsEvent;
import com.vivo.floatingball.util.VersionUtils;

class RecentToggleRunnable implements Runnable {

    final RecentFunction function;

    RecentToggleRunnable(RecentFunction recentFunction) {
        this.function = recentFunction;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (VersionUtils.isLauncherRecents(this.function.resources)) {
            // Removing the pending post first collapses a burst of taps into one broadcast, sent
            // 200 ms after the last tap.
            this.function.mainHandler.removeCallbacks(this.function.toggleBroadcastRunnable);
            this.function.mainHandler.postDelayed(this.function.toggleBroadcastRunnable, 200L);
        } else {
            EventBus.getDefault().send(new ToggleRecentsEvent());
        }
    }
}
