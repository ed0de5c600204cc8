/*
 * Runnable that calls the monitor's updateShortcutMessages when run.
 */
package com.vivo.floatingball.shortcut;

final class WatcherDelayTask implements Runnable {
    final ShortcutMessageMonitor watcher;

    WatcherDelayTask(ShortcutMessageMonitor watcher) {
        this.watcher = watcher;
    }

    public void run() {
        this.watcher.updateShortcutMessages();
    }
}
