/*
 * Process-wide singleton that admits one download at a time: enqueue adds a task and hands it to a
 * single background thread, refusing any task while the list is non-empty. A task leaves the list
 * through cancel() or when its success or failure runnable runs, which frees the slot.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class DownloadManager {

    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();
    //下载队列
    private ArrayList<DownloadTask> tasks = new ArrayList<>(1);

    private static final class InstanceHolder {
        private static DownloadManager instance = new DownloadManager();
    }

    public static DownloadManager getInstance() {
        return DownloadManager.InstanceHolder.instance;
    }

    private DownloadManager() {
        // hide single
    }

    public final synchronized void enqueue(DownloadTask downloadTask) {
        if (downloadTask == null) {
            return;
        }
        if (tasks.size() != 0) {   //目前只支持下载一个任务，队列中已经存在
            return;
        }
        tasks.add(downloadTask);
        EXECUTOR.execute(downloadTask);
    }

    public final synchronized void remove(DownloadTask downloadTask) {
        if (tasks != null && tasks.size() > 0) {
            tasks.remove(downloadTask);
        }
    }

    public final synchronized void cancelAll() {
        if (tasks != null && tasks.size() > 0) {
            // Iterates a copy, because each cancel() calls remove() on this same list.
            for (DownloadTask downloadTask : new ArrayList<>(tasks)) {
                downloadTask.cancel();
            }
        }
    }

    public final synchronized boolean hasTasks() {
        return tasks != null && tasks.size() > 0;
    }
}
