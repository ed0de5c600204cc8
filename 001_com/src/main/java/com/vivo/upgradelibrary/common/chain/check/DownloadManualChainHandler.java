/*
 * For manual checks, reuses DownloadCheckChainHandler to detect a running silent download and
 * stops that upgrade instead of blocking, so the query always goes on.
 */
package com.vivo.upgradelibrary.common.chain.check;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.query.QueryChainThread;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeInfo;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * <p>对应手动查询的正在下载判定
 *
 */

public final class DownloadManualChainHandler implements ChainHandler {

    private ChainHandler silentDownloadCheck = new DownloadCheckChainHandler();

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
        AppUpdateInfo appinfo = (AppUpdateInfo) data;
        // A false result from the inner check means the state is 50 and an upgrade is present.
        if (!silentDownloadCheck.handle(appinfo, thread)) {
            // The upgrade is fetched again and null-checked because this read is separate from the
            // one inside the inner check.
            UpgradeInfo upgrade = ModuleBridge.getInstance().getUpgradeInfo();
            if (upgrade != null) {
                Logger.debug("DownloadChainManual", "silent downloading , this is user mode"
                        + " , stop silent downloading " + thread.getThreadId());
                // 手动检查升级时终止静默下载任务
                upgrade.stopUpgrade();
            }
        }
        // Returns true even after stopping the download, so the manual query continues.
        return true;
    }
}
