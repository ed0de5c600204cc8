/*
 * Reloads the app list off the main thread for ApplicationGridActivity. The grid is hidden first,
 * the helper's reload runs in the background, and the finished result is shown. After the first
 * successful run, the receivers and the recent-apps listener are registered.
 */
package com.vivo.floatingball.settings.customization.ApplicationSettings;

import android.os.AsyncTask;
import android.view.View;

import com.vivo.floatingball.util.FloatingBallLog;

class LoadAppsTask extends AsyncTask<Void, String, String> {

    final ApplicationGridActivity activity;

    LoadAppsTask(ApplicationGridActivity applicationGridActivity) {
        this.activity = applicationGridActivity;
    }

    protected String doInBackground(Void[] params) {
        long time = System.currentTimeMillis();
        activity.appListHelper.reload();
        // Called from the background thread right after the reload finishes.
        activity.onLongPressTimeout();
        FloatingBallLog.debug(ApplicationGridActivity.TAG, "doInBackground=" + (System.currentTimeMillis() - time));
        return null;
    }

    protected void onPreExecute() {
        activity.recyclerView.setVisibility(View.INVISIBLE);
    }

    protected void onPostExecute(String bundle) {
        activity.refreshAppList();
        // 8 is View.GONE, so the top container is removed from layout once loading ends.
        activity.topContainer.setVisibility(8);
        activity.recyclerView.setVisibility(View.VISIBLE);
        this.activity.addLayoutListener();
        // The flag makes repeated runs register only once, and nothing is registered if the
        // activity was destroyed while loading.
        if (!this.activity.listenerRegistered && !this.activity.destroyed) {
            this.activity.appListHelper.registerReceivers();
            this.activity.appListHelper.addListener(this.activity.recentListener);
            this.activity.listenerRegistered = true;
        }
    }

}
