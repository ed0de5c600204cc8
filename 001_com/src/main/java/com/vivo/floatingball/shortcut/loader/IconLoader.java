/*
 * Fills the icon cache on a miss through ShortcutLoader.loadIcon, always without the badge.
 */
package com.vivo.floatingball.shortcut.loader;

class IconLoader implements ValueCache.ValueLoader {
    final ShortcutLoader loader;

    IconLoader(ShortcutLoader loader) {
        this.loader = loader;
    }

    @Override
    public Object load(String key) {
        return loader.loadIcon(key, false);
    }
}
