/*
 * Process-wide bitmap cache keyed by strings; AppListAdapter uses package name plus uid. Storage
 * is an AppIconCache, an LruCache subclass. The object also lazily creates the thread pool on
 * which AppListAdapter runs icon-loading tasks.
 */
package com.vivo.floatingball.settings.customization.ApplicationSettings;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.vivo.floatingball.util.FloatingBallLog;

import java.util.HashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@SuppressLint("NewApi")
public class IconCache {

    private static final String LOG_TAG = "AppIconLruCache";
    /**
     * Single instance  of our LruCache
     */
    private static IconCache instance = null;
    private LruCache cache = null;

    private HashMap pendingRequests = new HashMap();
    //线程池
    private ThreadPoolExecutor executor = null;

    public IconCache() {
        /*初始化缓存大小，最大运行内存(KB)的1/24*/
        int cacheSize = (int) ((Runtime.getRuntime().maxMemory()) / 1024 / 24);
        FloatingBallLog.debug(LOG_TAG, "cacheSize" + cacheSize);
        cache = new AppIconCache(this, cacheSize);
    }

    /**
     * 双重加锁，保证线程安全
     */
    public static IconCache getInstance() {
        if (instance == null) {
            synchronized (IconCache.class) {
                if (instance == null) {
                    instance = new IconCache();
                }
            }
        }

        return instance;
    }

    //添加cache
    public void addBitmap(String key, Bitmap bitmap) {
        // Null keys or bitmaps are ignored, since LruCache does not accept them.
        if ((key != null) && (bitmap != null)) {
            FloatingBallLog.debug(LOG_TAG, "addBitmapToCache" + key);
            if (cache != null) {
                cache.put(key, bitmap);
            }
        }
    }

    /**
     * The pool is created on first use under the class lock.
     */
    public ThreadPoolExecutor getExecutor() {

        if (executor == null) {
            synchronized (IconCache.class) {
                if (executor == null) {
                    //创建线程池,核心线程数，最大线程池数量，keepAliveTime 当线程池中超过corePoolSize 的 空闲存活时间
                    executor = new ThreadPoolExecutor(2, 4, 10, TimeUnit.SECONDS,
                            new PriorityBlockingQueue<Runnable>());
                }
            }
        }

        return executor;
    }


    /**
     * Gets a bitmap associated with the key.
     */
    public Bitmap getBitmap(String key) {
        if (cache != null) {
            return (Bitmap) cache.get(key);
        }
        return null;
    }

    /**
     * Removes all of the bitmaps from the cache.
     */
    public void clear() {
        if (cache != null) {
            // Evicts every entry, leaving the cache empty for later lookups.
            cache.evictAll();
            FloatingBallLog.debug(LOG_TAG, "Memory cache cleared");
        }
    }
}
