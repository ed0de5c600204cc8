/*
 * Fires on changes to the order setting, and once directly from bindListeners; it hands off to
 * reloadIfOrderChanged, which posts any reload to the main looper.
 */
package com.vivo.floatingball.shortcut;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

final class ShortcutOrderObserver extends ContentObserver {
    final AppShortcutsManager manager;

    ShortcutOrderObserver(AppShortcutsManager manager, Handler handler) {
        super(handler);
        this.manager = manager;
    }

    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        manager.reloadIfOrderChanged();
    }
}
