/*
 * Wraps NotificationChainHandler and clears the notification through the helper whenever that
 * check blocks the query. The wrapped result is returned unchanged.
 */
package com.vivo.upgradelibrary.common.chain.check;

import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.query.QueryChainThread;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * <p>通知状态检查，检查未通过时清除通知
 */

public final class NotificationGuardChainHandler implements ChainHandler {

    private ChainHandler notificationChain = new NotificationChainHandler();

    /**
     * @param data 可以不关心具体的数据
     * @param thread 异步执行线程
     * @return True: 继续流程
     *     False: 阻断流程
     */
    @Override
    public final boolean handle(Object data, final QueryChainThread thread) {
        AppUpdateInfo appinfo = (AppUpdateInfo) data;
        final boolean result = notificationChain.handle(appinfo, thread);
        // Clearing happens after the wrapped handler has already set stat 400 and notified the
        // thread.
        if (!result) {
            ModuleBridge.getInstance().getNotificationHelper().clearNotification();
        }
        return result;
    }
}
