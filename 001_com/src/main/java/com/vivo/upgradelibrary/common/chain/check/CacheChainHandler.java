/*
 * Decides whether a query can be answered from the update info already held by AppRequestManager
 * instead of running the rest of the chain. The cache holds for one minute from the last
 * startQuery call, and only while the current network type equals the one stored by
 * setCachedNetworkType. ResponseChainHandler calls both of these after each response that is not
 * excluded from caching. Every miss calls buildChain to reset both markers.
 */
package com.vivo.upgradelibrary.common.chain.check;

import android.os.SystemClock;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.query.QueryChainThread;
import com.vivo.upgradelibrary.common.query.mode.AppRequestManager;
import com.vivo.upgradelibrary.common.utils.NetworkUtil;

/**
 * <p>缓存请求的管理
 *
 */

public class CacheChainHandler implements ChainHandler {

    /** 最后一次查询的缓存时间 */
    private static long lastCacheTime;
    /** 最后查询的网络类型 */
    private static long cachedNetworkType;

    /** 缓存时间阈值，一分钟 */
    private static final long RELEASE_CACHE_TIME = 1000 * 60;

    /**
     * 重新开始一次查询，更新缓存时间
     */
    static void startQuery() {
        // The elapsed-realtime clock is used so that wall-clock changes do not move the one-minute
        // window.
        lastCacheTime = SystemClock.elapsedRealtime();
    }

    @Override
    public boolean handle(Object data, final QueryChainThread thread) {
        return canUseCache(thread);
    }

    /**
     * 是否能使用已经缓存的升级信息
     * @param thread 任务线程
     * @return True: 不使用缓存，继续流程
     *     False: 已使用缓存，阻断流程
     */
    public boolean canUseCache(final QueryChainThread thread) {
        if (AppRequestManager.getInstance().getUpdateInfo() == null) {
            Logger.info("CacheChain", "no AppUpdateInfo , can not use cache");
            buildChain();
            return true;
        } else {
            // Example: stored at 100000 ms and checked at 130000 ms gives 30000, which is under
            // the 60000 limit, so the network type is compared next. At 170000 ms the difference
            // is 70000 and the cache is dropped.
            if (SystemClock.elapsedRealtime() - lastCacheTime
                    < RELEASE_CACHE_TIME) {
                if (cachedNetworkType != NetworkUtil
                        .getNetworkType(ModuleBridge.getInstance().getContext())) {
                    Logger.info("CacheChain", "changed network , can not use cache");
                    buildChain();
                    return true;
                } else {
                    Logger.info("CacheChain", "use cache");
                    // On a hit the stored info goes straight to the thread, and false skips the
                    // rest of the chain, so no request is sent.
                    thread.notifyResult(AppRequestManager.getInstance().getUpdateInfo());
                    return false;
                }
            } else {
                Logger.info("CacheChain", "over cache time , can not use cache");
                buildChain();
                return true;
            }
        }
    }

    /**
     * 清除缓存时间和网络类型记录
     */
    protected static void buildChain() {
        // ManualCacheChainHandler also calls this to reset both markers.
        lastCacheTime = 0;
        cachedNetworkType = -1;
    }

    /**
     * 设置当前的网络类型
     * @param networkType 网络类型
     */
    static void setCachedNetworkType(int networkType) {
        cachedNetworkType = networkType;
    }
}
