/*
 * Wraps an LruCache bounded by entry count whose misses are loaded on demand through a
 * ValueLoader, so getEntry either returns a cached value or computes, stores and returns one.
 */
package com.vivo.floatingball.shortcut.loader;

import android.util.LruCache;

import com.vivo.floatingball.util.FloatingBallLog;

public class ValueCache {

    private static final String TAG = "c";

    private final LruCache cache;
    final ValueLoader info;

    public interface ValueLoader {
        Object load(String key);
    }

    public ValueCache(int maxSize, ValueLoader info) {
        this.info = info;
        cache = new CacheLruCache(this, maxSize);
    }

    final void removeEntry(String key) {
        cache.remove(key);
    }

    final Object getEntry(String key) {
        return cache.get(key);
    }

    final void clear() {
        cache.evictAll();
    }

    /**
     * Null keys or values are logged and dropped, since LruCache rejects them; any other put
     * failure is logged rather than thrown.
     */
    final void putEntry(String key, Object value) {
        if (key == null || value == null) {
            FloatingBallLog.error(TAG, "Unexpected null key or value: " + key + ", " + value);
            return;
        }
        try {
            cache.put(key, value);
        } catch (Exception e) {
            FloatingBallLog.info(TAG, "Put error. e = " + e);
        }
    }
}
