/*
 * Posted to the main thread when a download is cancelled; sets module state 60, then notifies the
 * task's download listener if one is set.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

import com.vivo.upgradelibrary.common.modulebridge.ModuleState;

final class CancelRunnable implements Runnable{

    final DownloadTask task;

    CancelRunnable(DownloadTask task){
        this.task = task;
    }
    @Override
    public final void run() {
        ModuleState.setState(60);
        if(task.downloadListener != null) {
            task.downloadListener.onDownloadCancel();
        }
    }
}
