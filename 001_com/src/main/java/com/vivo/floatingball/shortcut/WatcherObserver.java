/*
 * Debounces content changes: each change cancels the pending updateTask and reposts it 500 ms
 * later, so a burst of changes triggers one update 500 ms after the last change.
 */
package com.vivo.floatingball.shortcut;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

final class WatcherObserver extends ContentObserver {
    final ShortcutMessageMonitor watcher;

    WatcherObserver(ShortcutMessageMonitor watcher, Handler handler) {
        super(handler);
        this.watcher = watcher;
    }

    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        this.watcher.handler.removeCallbacks(this.watcher.updateTask);
        this.watcher.handler.postDelayed(this.watcher.updateTask, 500);
    }
}
