/*
 * Runs on the worker thread. It fetches the out-of-time app list into the loader's shared
 * timeChangedPackages, then posts a RefreshRunnable to the main-thread handler so the views
 * refresh after the list is set.
 */
package com.vivo.floatingball.shortcut.loader;

import app.outoftime.OutOfTimeAppHelper;

import com.vivo.floatingball.util.FloatingBallLog;

class ShortcutLoadTask implements Runnable {
    final ShortcutLoader loader;

    ShortcutLoadTask(ShortcutLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.timeChangedPackages = OutOfTimeAppHelper.getOutOfTimeApps(loader.context);
        FloatingBallLog.info("ShortcutLoader", "mTimeChangePackages = " +
                String.valueOf(loader.timeChangedPackages));
        loader.handler.post(new RefreshRunnable(this));
    }
}
