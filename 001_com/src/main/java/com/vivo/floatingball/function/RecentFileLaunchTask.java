package com.vivo.floatingball.function;

/**
 * Final step of the recent-file chain. It calls startRecentFiles on the RecentFileFunction three
 * owners up.
 */
class RecentFileLaunchTask implements Runnable {
    final RecentFileCheckTask owner;
    RecentFileLaunchTask(RecentFileCheckTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.owner.startRecentFiles();
    }
}
