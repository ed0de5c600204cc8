/*
 * Blocks a query while the module state is 50 and ModuleBridge holds an upgrade.
 * DownloadManualChainHandler wraps this check and reads a false result as a silent download in
 * progress.
 */
package com.vivo.upgradelibrary.common.chain.check;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.ModuleState;
import com.vivo.upgradelibrary.common.query.QueryChainThread;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeInfo;

/**
 * 对应正在下载判定的处理
 *
 */

public final class DownloadCheckChainHandler implements ChainHandler{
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
        //检查 正在下载状态
        UpgradeInfo upgrade = ModuleBridge.getInstance().getUpgradeInfo();
        //处于静默下载状态时不继续请求
        if (ModuleState.getState() == 50
                && upgrade != null) {
            // Levels 2, 7 and 8 only change what is logged. Once the state and upgrade checks
            // pass, the chain is blocked for any level.
            if (upgrade.getUpgradeLevel() == 2
                    || upgrade.getUpgradeLevel() == 7
                    || upgrade.getUpgradeLevel() == 8) {
                Logger.debug("DownloadChain", "silent downloading"
                        + " , if auto check , this check is abort " + thread.getThreadId());
            }
            return false;
        }
        // Reached when the state is not 50 or no upgrade exists.
        return true;
    }
}
