/*
 * Posted to the main thread at the start of DownloadTask.run to call the listener's
 * prepareDownload, when a listener is set.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

final class PrepareDownloadRunnable implements Runnable{

    final DownloadTask task;

    PrepareDownloadRunnable(DownloadTask task){
        this.task = task;
    }
    @Override
    public final void run() {
        if(task.downloadListener != null) {
            task.downloadListener.prepareDownload();
        }
    }
}
