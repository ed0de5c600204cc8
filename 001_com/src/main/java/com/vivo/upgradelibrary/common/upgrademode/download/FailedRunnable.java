/*
 * Delivers a failure on the main thread: sets module state 60, removes the task from
 * DownloadManager so another can be enqueued, then passes the state to the download listener if
 * set.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

import com.vivo.upgradelibrary.common.modulebridge.ModuleState;

final class FailedRunnable implements Runnable{

    final DownloadTask task;
    final DownloadState state;

    FailedRunnable(DownloadTask task, DownloadState state){
        this.task = task;
        this.state = state;
    }
    @Override
    public final void run() {
        ModuleState.setState(60);
        DownloadManager.getInstance().remove(task);
        if(task.downloadListener != null) {
            task.downloadListener.onDownloadFailed(this.state);
        }
    }
}
