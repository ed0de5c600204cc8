/*
 * Sends a RefreshShortcutViewEvent when run; ShortcutLoadTask posts it to the main-thread handler
 * so the views are redrawn after the worker has finished.
 */
package com.vivo.floatingball.shortcut.loader;

import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.shortcut.event.RefreshShortcutViewEvent;

class RefreshRunnable implements Runnable {
    final ShortcutLoadTask shortcutLoader;

    RefreshRunnable(ShortcutLoadTask shortcutLoader) {
        this.shortcutLoader = shortcutLoader;
    }

    @Override
    public void run() {
        EventBus.getDefault().send(new RefreshShortcutViewEvent());
    }
}
