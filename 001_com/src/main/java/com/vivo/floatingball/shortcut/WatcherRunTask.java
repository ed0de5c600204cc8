/*
 * Runnable that calls updateShortcutMessages on the given monitor when run.
 */
package com.vivo.floatingball.shortcut;

final class WatcherRunTask implements Runnable {
    final ShortcutMessageMonitor watcher;

    WatcherRunTask(ShortcutMessageMonitor watcher) {
        this.watcher = watcher;
    }

    public void run() {
        this.watcher.updateShortcutMessages();
    }
}
