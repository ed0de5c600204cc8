/*
 * Keeps an LRU cache of icon bitmaps keyed by string, with its capacity counted in kilobytes
 * because sizeOf reports each bitmap's byte count divided by 1024. Removals are routed from
 * entryRemoved to onEntryEvicted, which only logs them.
 */
package com.vivo.floatingball.settings.customization.ApplicationSettings;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.vivo.floatingball.util.FloatingBallLog;

class AppIconCache extends LruCache<String, Bitmap> {
    final IconCache owner;

    AppIconCache(IconCache owner, int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    protected void onEntryEvicted(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        FloatingBallLog.debug("AppIconLruCache", "entryRemoved");
        if (evicted || oldValue != newValue) {
            FloatingBallLog.debug("AppIconLruCache", "entryRemoved if is true");
        }

    }

    protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        this.onEntryEvicted(evicted, key, oldValue, newValue);
    }

    protected int sizeOf(String key, Bitmap value) {
        return this.bitmapSizeKb(key, value);
    }

    // Size in kilobytes, at least 1 so every entry counts.
    protected int bitmapSizeKb(String key, Bitmap value) {
        // Integer division rounds down, so a 100x100 ARGB_8888 bitmap of 40000 bytes costs 39,
        // while a 512-byte bitmap gives 0 and is raised to 1 below.
        int size = value.getByteCount() / 1024;
        if (size == 0) {
            size = 1;
        }

        return size;
    }
}
