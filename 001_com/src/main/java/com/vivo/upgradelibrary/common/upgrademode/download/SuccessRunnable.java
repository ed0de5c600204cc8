/*
 * Delivers success on the main thread: sets module state 60, frees the DownloadManager slot by
 * removing the task, then hands the target file's absolute path to the download listener.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

import com.vivo.upgradelibrary.common.modulebridge.ModuleState;

final class SuccessRunnable implements Runnable{

    final DownloadTask task;
    final String path;

    SuccessRunnable(DownloadTask task, String path){
        this.task = task;
        this.path = path;
    }
    @Override
    public final void run() {
        ModuleState.setState(60);
        DownloadManager.getInstance().remove(this.task);
        if(task.downloadListener != null) {
            task.downloadListener.onDownloadSuccess(this.path);
        }
    }
}
