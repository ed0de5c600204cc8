package com.vivo.upgradelibrary.common.chain.check;

import com.vivo.upgradelibrary.common.query.QueryChainThread;

/**
 * <p>请求链工作前的回调接口
 */

public interface PreWorkCallback {
    /**
     * 请求前开始回调
     */
    void onStart();

    /**
     * 工作前回调
     * @param thread 异步执行任务
     */
    void onPrepare(final QueryChainThread thread);

    /**
     * 结束回调
     */
    void onFinish();
}
