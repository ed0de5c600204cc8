/*
 * Sends the toggle-recents broadcast through the owning RecentFunction's context;
 * RecentToggleRunnable posts it with a delay.
 */
package com.vivo.floatingball.function;

import android.content.Intent;

class RecentToggleBroadcastRunnable implements Runnable {

    final RecentFunction function;

    RecentToggleBroadcastRunnable(RecentFunction recentFunction) {
        this.function = recentFunction;
    }

    @Override // java.lang.Runnable
    public void run() {
        Intent intent = new Intent("vivo.intent.action.TOGGLE_RECENTS");
        this.function.context.sendBroadcast(intent);
    }
}
