/*
 * Loads the application list off the main thread for an ApplicationListFragment, then updates the
 * fragment's views. doInBackground reloads appListHelper and caches bitmaps, logging the elapsed
 * milliseconds. onPostExecute refreshes the list, swaps the top container for the header, and
 * registers receivers and the recent listener once.
 */
package com.vivo.floatingball.settings.customization.ApplicationSettings;

import android.os.AsyncTask;
import android.view.View;

import com.vivo.floatingball.util.FloatingBallLog;

class ApplicationListLoadTask extends AsyncTask<Void, String, String> {
    final ApplicationListFragment fragment;

    ApplicationListLoadTask(ApplicationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(Void... params) {
        long time = System.currentTimeMillis();
        fragment.appListHelper.reload();
        fragment.cacheBitmaps();
        FloatingBallLog.debug(ApplicationListFragment.TAG, "doInBackground=" + (System.currentTimeMillis() - time));
        // Always returns null, and onLoadFinished does not read the result.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        onLoadFinished(result);
    }

    protected void onLoadFinished(String result) {
        fragment.updateAppList();
        fragment.topContainer.setVisibility(View.GONE);
        fragment.headerView.setVisibility(View.VISIBLE);
        // The flag keeps repeated loads from registering twice, and a destroyed fragment registers
        // nothing.
        if (!fragment.listenerRegistered && !fragment.destroyed) {
            fragment.appListHelper.registerReceivers();
            fragment.appListHelper.addListener(fragment.recentListener);
            fragment.listenerRegistered = true;
        }
    }

}
