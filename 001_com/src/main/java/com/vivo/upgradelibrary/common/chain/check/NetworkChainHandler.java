/*
 * Blocks the query when there is no network connection, writing stat 302 on the AppUpdateInfo and
 * delivering it to the thread. When a connection exists, the chain continues untouched.
 */
package com.vivo.upgradelibrary.common.chain.check;

import android.content.Context;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.net.BaseTask;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.ModuleFlags;
import com.vivo.upgradelibrary.common.query.QueryChainThread;
import com.vivo.upgradelibrary.common.utils.NetworkUtil;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * <p>网络请求的检查
 *
 */

public final class NetworkChainHandler implements ChainHandler {
    /**
     * @param data 可以不关心具体的数据
     * @param thread 异步执行线程
     * @return True: 继续流程
     *     False: 阻断流程
     */
    @Override
    public final boolean handle(Object data, final QueryChainThread thread) {
        AppUpdateInfo appinfo = (AppUpdateInfo) data;
        boolean isConnected = false;
        Context context = ModuleBridge.getInstance().getContext();
        // A missing context leaves isConnected false, so the query is handled as offline.
        if (context != null) {
            isConnected = NetworkUtil.isNetworkConnected(context);
        }
        if (isConnected) {
            Logger.info("NetWorkHelperUtils", "Network true");
        } else {
            Logger.info("NetWorkHelperUtils", "Network false");
        }
        if (!isConnected) {
            Logger.info("NetWorkChain", "net work error , abort request");
            // Report 30 is sent only when the flags held in BaseTask.threadFlags include 67108864.
            if (ModuleFlags.hasFlag(BaseTask.threadFlags.get()
                    , 67108864)) {
                //上报网络出错
                ModuleBridge.getInstance().getReporter().
                        report(ModuleBridge.getInstance().getContext(),
                                30);
            }
            // The data is cast and written without a null check, so callers must pass a non-null
            // AppUpdateInfo.
            appinfo.stat = 302;
            thread.notifyResult(appinfo);
            // Returns false after notifyResult: the thread already has its result, and the rest of
            // the chain is skipped.
            return false;
        } else {
            return true;
        }
    }
}
