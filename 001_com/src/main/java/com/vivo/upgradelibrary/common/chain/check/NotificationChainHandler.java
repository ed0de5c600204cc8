/*
 * Blocks a query when an active notification is in the DOWNLOADING, CHECKING or INSTALL state. It
 * marks the info with stat 400 and delivers it to the thread. It does not clear the notification;
 * NotificationGuardChainHandler does that around this check.
 */
package com.vivo.upgradelibrary.common.chain.check;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.INotification;
import com.vivo.upgradelibrary.common.query.QueryChainThread;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * <p>通知链的最基本功能实现
 * 请注意，这里只是对通知状态是否可用进行检查，并不对数据进行处理
 */

public final class NotificationChainHandler implements ChainHandler {

    /**
     * @param data 可以不关心具体的数据
     * @param thread 异步执行线程
     * @return True: 继续流程
     *     False: 阻断流程
     */
    @Override
    public final boolean handle(Object data, final QueryChainThread thread) {
        AppUpdateInfo appinfo = (AppUpdateInfo) data;
        INotification note = ModuleBridge.getInstance().getNotification();
        // With no notification registered in ModuleBridge, the check passes.
        if (note != null) {
            INotification.NOTIFICATIONSTATE state = note.getState();
            // An inactive notification, or any other state, lets the query continue.
            if (note.isActive()
                    && (state == INotification.NOTIFICATIONSTATE.DOWNLOADING
                    || state == INotification.NOTIFICATIONSTATE.CHECKING
                    || state == INotification.NOTIFICATIONSTATE.INSTALL)) {
                Logger.info("NotificationChain", "has notification"
                        + " download now , abort request");
                appinfo.stat = 400;
                thread.notifyResult(appinfo);
                return false;
            }
        }
        return true;
    }
}
