/*
 * Fills the activity-info cache on a miss by passing the key to ShortcutLoader.loadActivityInfo.
 */
package com.vivo.floatingball.shortcut.loader;

class ActivityInfoLoader implements ValueCache.ValueLoader {
    final ShortcutLoader loader;

    ActivityInfoLoader(ShortcutLoader loader) {
        this.loader = loader;
    }

    @Override
    public Object load(String key) {
        return loader.loadActivityInfo(key);
    }
}
