/*
 * Delivers a query result to the listener on the thread of the Handler it is posted to, after
 * first letting the region compliance check force the result's level to -1.
 */
package com.vivo.upgradelibrary.common.query;

import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.utils.RegionUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

final class QueryResultNotifier implements Runnable {
    final QueryChainThread owner;
    final AppUpdateInfo currentTask;
    final OnUpgradeQueryListener listener;

    QueryResultNotifier(QueryChainThread owner, AppUpdateInfo callback, OnUpgradeQueryListener listener) {
        this.owner = owner;
        this.currentTask = callback;
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (this.currentTask != null && RegionUtils.checkOverseaCompliance(this.currentTask)) {
            Logger.info("ChainManagerBase", "OverSeaLevelCompliance : " + this.currentTask.level + " to -1");
            this.currentTask.level = -1;
        }
        Logger.info("ChainManagerBase", "callback from upgrade:callback info is " + (this.currentTask == null ? "null " : this.currentTask.toString()));
        // A null result reaches the listener unchanged, because both the compliance step and the
        // log line handle null.
        this.listener.onUpgradeQueryResult(this.currentTask);
    }

}
