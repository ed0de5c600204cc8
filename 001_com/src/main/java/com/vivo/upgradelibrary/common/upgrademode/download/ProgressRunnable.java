/*
 * Carries one progress fraction, current bytes over total size, from the download thread to the
 * progress listener on the main thread.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

final class ProgressRunnable implements Runnable{

    final DownloadTask task;
    final float progress;

    ProgressRunnable(DownloadTask task, float progress){
        this.task = task;
        this.progress = progress;
    }
    @Override
    public final void run() {
        if(task.progressListener != null){
            task.progressListener.onProgressUpdate(this.progress);
        }
    }
}
