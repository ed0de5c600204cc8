/*
 * Sets needUpdate and willShowDialog on the response from its stat, sends a report for the error
 * stats, then delivers the info to the thread. Stats 300 and 303 leave both fields as they were.
 * Stat 210 marks an update, and every other stat clears both fields. The chain always continues,
 * and notifyResult is called even when the info is null.
 */
package com.vivo.upgradelibrary.common.chain.check;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.net.BaseTask;
import com.vivo.upgradelibrary.common.modulebridge.FileManager;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.ModuleFlags;
import com.vivo.upgradelibrary.common.query.QueryChainThread;
import com.vivo.upgradelibrary.common.utils.RegionUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * <p>请求链预回调处理
 * 这里的重要功能就是对升级信息做处理，实现用户请求接收前的结果变更
 *
 */

public final class PreCallbackChainHandler implements ChainHandler {

    /**
     * @param data 升级传递的数据
     * @param thread 异步执行线程
     * @return True: 继续流程
     *     False: 阻断流程
     */
    @Override
    public final boolean handle(Object data, final QueryChainThread thread) {
        AppUpdateInfo appinfo = (AppUpdateInfo) data;
        Logger.debug("PreCallBackChain", "PreCallBackChain work");
        Logger.debug("PreCallBackChain", "doBeforeUpdate");
        if (appinfo != null) {
            switch (appinfo.stat) {
                case 300:
                case 303:
                    // Report 34 for stats 300 and 303 is sent only when the thread flags include
                    // 67108864.
                    if (ModuleFlags.hasFlag(BaseTask.threadFlags.get(),
                            67108864)) {
                        //上报内部错误
                        ModuleBridge.getInstance().getReporter().
                                report(ModuleBridge.getInstance().getContext(),
                                        34);
                    }
                    break;
                case 210:
                    appinfo.needUpdate = true;
                    // For levels 2, 7 and 8 the dialog depends on whether a downloaded file is
                    // present; any other level always shows it.
                    if (appinfo.level == 2
                            || appinfo.level == 7
                            || appinfo.level == 8) {
                        // Example: a path prefix "/d/" and filename "x" give "/d/x.apk", and the
                        // fallback check looks for "/d/x.patch". String.replace rewrites every
                        // ".apk" in the path, not only the last one.
                        String apkPath = FileManager.getInstance().makePathName()
                                + appinfo.filename + ".apk";
                        appinfo.willShowDialog =
                                FileManager.getInstance().exists(apkPath)
                                        || FileManager.getInstance().
                                        exists(apkPath.replace(".apk", ".patch"));
                        Logger.debug("PreCallBackChain", "doBeforeUpdate "
                                + "appinfo.needUpdate: " + appinfo.needUpdate
                                + " appinfo.willShowDialog " + appinfo.willShowDialog);
                    } else {
                        appinfo.willShowDialog = true;
                        Logger.debug("PreCallBackChain", "doBeforeUpdate "
                                + "appinfo.needUpdate: " + appinfo.needUpdate
                                + " appinfo.willShowDialog " + appinfo.willShowDialog);
                    }
                    break;
                default:
                    // Only stat 200 updates the silent-enabled switch, setting it from whether
                    // flag 67108864 is present in the thread flags.
                    if (appinfo.stat == 200) {
                        RegionUtils.setSilentEnabled(ModuleFlags.hasFlag(
                                BaseTask.threadFlags.get(),
                                67108864));
                    }
                    appinfo.needUpdate = false;
                    appinfo.willShowDialog = false;
                    Logger.debug("PreCallBackChain", "doBeforeUpdate "
                            + "appinfo.needUpdate: " + appinfo.needUpdate
                            + " appinfo.willShowDialog " + appinfo.willShowDialog);
                    break;
            }
        }

        // Runs for every stat, including a null info, so the thread always receives a result from
        // this handler.
        thread.notifyResult(appinfo);
        return true;
    }
}
