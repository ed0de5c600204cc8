/*
 * An LruCache whose misses are filled by the owning ValueCache's loader: LruCache calls create on
 * a miss and stores the result unless it is null.
 */
package com.vivo.floatingball.shortcut.loader;

import android.util.LruCache;

class CacheLruCache extends LruCache {
    final ValueCache owner;

    CacheLruCache(ValueCache owner, int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    protected Object loadValue(String key) {
        if (owner.info != null) {
            return owner.info.load(key);
        } else {
            return null;
        }
    }

    @Override
    protected Object create(Object o) {
        return loadValue((String) o);
    }
}
