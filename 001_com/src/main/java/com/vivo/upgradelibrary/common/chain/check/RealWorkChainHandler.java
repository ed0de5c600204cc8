/*
 * Runs the network task from ModuleBridge against the request info, after letting the
 * PreWorkCallback prepare the thread. A missing task or a stopped thread ends the chain without
 * notifying. A null response sends a report and notifies a copy carrying stat 303. A non-null
 * response is only logged here, and the chain goes on.
 */
package com.vivo.upgradelibrary.common.chain.check;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.net.BaseTask;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.ModuleFlags;
import com.vivo.upgradelibrary.common.query.QueryChainThread;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * <p>请求链进行请求的要点功能实现类
 *
 */

public final class RealWorkChainHandler implements ChainHandler {

    private PreWorkCallback preWorkCallback;

    public RealWorkChainHandler(final PreWorkCallback preWorkCallback){
        this.preWorkCallback = preWorkCallback;
    }

    /**
     * @param data 关联的AppUpdateInfo
     * @param thread 异步执行线程
     * @return True: 继续流程
     *     False: 阻断流程
     */
    @Override
    public final boolean handle(Object data, final QueryChainThread thread) {
        AppUpdateInfo appinfo = (AppUpdateInfo) data;
        final BaseTask task = ModuleBridge.getInstance().getTask();
        // Without a task the chain stops, and no result is delivered from this handler.
        if (task == null) {
            return false;
        }
        if (preWorkCallback != null) {
            // onPrepare runs before the flags are changed and before the blocking task call.
            preWorkCallback.onPrepare(thread);
        }
        int threadDefaultFlag = 0;
        // Clears bit 2 from the stored flags before the task runs; e.g. 10 becomes 8, while 8
        // stays 8.
        if (null != BaseTask.threadFlags.get()) {
            threadDefaultFlag = BaseTask.threadFlags.get() & (~2);
            BaseTask.threadFlags.set(threadDefaultFlag);
        }

        AppUpdateInfo response = (AppUpdateInfo) task.execute(appinfo);

        // Checked after the blocking execute, so a request stopped in the meantime delivers no
        // result.
        if (!thread.isRunning()) {
            Logger.debug("RealWorkChain", "this app request has been stop "
                    + Thread.currentThread().getId());
            return false;
        }
        if (response == null) {
            Logger.debug("RealWorkChain", "response is null  , query fail");
            if (ModuleFlags.hasFlag(BaseTask.threadFlags.get()
                    , 67108864)) {
                //上报内部错误
                ModuleBridge.getInstance().getReporter().
                        report(ModuleBridge.getInstance().getContext(),
                                34);
            }
            // Stat 303 is set on the instance returned by newInstance, and that instance is what
            // the thread receives.
            AppUpdateInfo appinfoCopy = appinfo.newInstance();
            appinfoCopy.stat = 303;
            thread.notifyResult(appinfoCopy);
            return false;
        } else {
            Logger.debug("RealWorkChain", " RealWorkChain response " + response.toString());
        }
        return true;
    }
}
