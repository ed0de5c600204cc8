/*
 * Cache check for manual queries that never serves cached info: each call resets the cache markers
 * through buildChain and lets the chain continue.
 */
package com.vivo.upgradelibrary.common.chain.check;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.query.QueryChainThread;

/**
 * <p>针对手动查询的缓存接口实现,会废弃所有的缓存
 *
 */

public final class ManualCacheChainHandler extends CacheChainHandler {
    /**
     *
     * @param data 可以不关心具体的数据
     * @param thread 异步执行线程
     * @return
     *     True: 继续流程
     *     False: 阻断流程
     */
    @Override
    public final boolean handle(Object data, final QueryChainThread thread) {
        // This runs the overridden canUseCache below, not the timed check in the parent.
        return canUseCache(thread);
    }

    @Override
    public final boolean canUseCache(final QueryChainThread thread) {
        Logger.info("CacheChainManual", "user or ignorelevel mode , can not use cache");
        buildChain();
        return true;
    }
}
