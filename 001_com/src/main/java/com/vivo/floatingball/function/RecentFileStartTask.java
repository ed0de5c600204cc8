/*
 * First step of the recent-file chain. It hands a RecentFileCheckTask to AsyncTask.execute, so the
 * install check runs off the calling thread.
 */
package com.vivo.floatingball.function;

import android.os.AsyncTask;

class RecentFileStartTask implements Runnable {
    final RecentFileFunction owner;
    RecentFileStartTask(RecentFileFunction owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AsyncTask.execute(new RecentFileCheckTask(this));
    }
}
