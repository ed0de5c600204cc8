/*
 * Reload posted to the main looper by reloadIfOrderChanged; shortcutKey holds the whole new order
 * string, not a single key.
 */
package com.vivo.floatingball.shortcut;

final class ShortcutReloadTask implements Runnable {
    final AppShortcutsManager manager;
    final String shortcutKey;

    ShortcutReloadTask(AppShortcutsManager manager, String shortcutKey) {
        this.manager = manager;
        this.shortcutKey = shortcutKey;
    }

    public void run() {
        this.manager.loadPackageShortcuts(this.shortcutKey);
    }
}
