/*
 * Background step of the recent-file chain, run through AsyncTask.execute by RecentFileStartTask.
 * It checks whether com.android.filemanager is installed and posts RecentFileLaunchTask or
 * RecentFileFallbackTask to the main handler. Exceptions are logged.
 */
package com.vivo.floatingball.function;

import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.PackageHelper;

class RecentFileCheckTask implements Runnable {
    final RecentFileStartTask owner;
    RecentFileCheckTask(RecentFileStartTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            if (PackageHelper.getInstance(owner.owner.context).isPackageInstalled(owner.owner.context,  "com.android.filemanager")) {
                owner.owner.mainHandler.post(new RecentFileLaunchTask(this));
            } else {
                owner.owner.mainHandler.post(new RecentFileFallbackTask(this));
            }
        } catch (Exception e) {
            FloatingBallLog.warn("RecentFileFunction", "start recent file error : " + e);
        }
    }
}
