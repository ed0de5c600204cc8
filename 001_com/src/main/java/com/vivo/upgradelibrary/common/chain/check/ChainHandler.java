package com.vivo.upgradelibrary.common.chain.check;

import com.vivo.upgradelibrary.common.query.QueryChainThread;

/**
 * 请求链节点接口定义
 *
 */
public interface ChainHandler {

    /**
     * 请求链执行入口
     * @param data 传递数据,可以为任何数据
     * @param thread 运行请求线程
     * @return 请求链是否继续执行
     */
    boolean handle(Object data, final QueryChainThread thread);
}
