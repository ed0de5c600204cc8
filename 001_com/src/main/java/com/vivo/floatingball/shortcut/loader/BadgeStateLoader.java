/*
 * Fills the badge cache on a miss with a new state that has zero messages and is enabled.
 */
package com.vivo.floatingball.shortcut.loader;

class BadgeStateLoader implements ValueCache.ValueLoader {
    final ShortcutLoader loader;

    BadgeStateLoader(ShortcutLoader loader) {
        this.loader = loader;
    }

    @Override
    public Object load(String key) {
        return new ShortcutInfo.BadgeState(key, 0, true);
    }
}
