/*
 * Hands the query data to UpgradeDispatcher early, passing the thread's exit callback. It never
 * blocks the chain and does not notify the thread itself.
 */
package com.vivo.upgradelibrary.common.chain.check;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.query.QueryChainThread;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeDispatcher;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * <p>提前分发一次升级数据给到升级流程
 *
 */

public final class PreInnerCallbackChainHandler implements ChainHandler {

    /**
     * @param data 可以不关心具体的数据
     * @param thread 异步执行线程
     * @return True: 继续流程
     *     False: 阻断流程
     */
    @Override
    public final boolean handle(Object data, final QueryChainThread thread) {
        AppUpdateInfo appinfo = (AppUpdateInfo) data;
        Logger.debug("PreInnerCallBackChain", "PreInnerCallBackChain work");
        OnExitApplicationCallback callback = thread.getExitCallback();
        // prepare is called before dispatch on every pass; the final true argument is passed
        // through unchanged.
        UpgradeDispatcher.prepare();
        UpgradeDispatcher.dispatch(appinfo, callback, null, true);
        return true;
    }
}
