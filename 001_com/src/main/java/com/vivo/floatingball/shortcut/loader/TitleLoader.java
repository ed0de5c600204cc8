package com.vivo.floatingball.shortcut.loader;

/**
 * Returns null when the activity can't be resolved; LruCache does not store that result.
 */
class TitleLoader implements ValueCache.ValueLoader {
    final ShortcutLoader loader;

    TitleLoader(ShortcutLoader loader) {
        this.loader = loader;
    }

    @Override
    public Object load(String key) {
        return loader.loadTitle(key);
    }
}
