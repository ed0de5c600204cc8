/*
 * Main-thread step posted when the file manager is missing. It calls showInstallDialog on the
 * RecentFileFunction three owners up.
 */
package com.vivo.floatingball.function;

class RecentFileFallbackTask implements Runnable {
    final RecentFileCheckTask owner;
    RecentFileFallbackTask(RecentFileCheckTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.owner.showInstallDialog();
    }
}
