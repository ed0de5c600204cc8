/*
 * Provides one lazily started background HandlerThread whose Handler runs posted tasks one at a
 * time, in order. Both methods are synchronized on the class. resetWorker drops pending work and
 * stops the thread; the next getHandler then starts a fresh thread whose name ends in the next
 * counter value, such as _0 and then _1.
 */
package com.vivo.floatingball.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 处理在子线程的任务
 */
public class WorkerThread {
    private static final String TAG = "FloatBallWorkerThread";
    // 静态变量
    private static HandlerThread workerThread = null;
    private static Handler workerHandler = null;
    private static int threadCount = 0;

    /**
     * The thread is started before getLooper is called, because a HandlerThread only has a looper
     * once it is running.
     */
    public static synchronized Handler getHandler() {
        if (workerThread == null) {
            String threadName = TAG + "_" + threadCount;
            workerThread = new HandlerThread(threadName);
            FloatingBallLog.info(TAG, "create StatusBarWorkerThread = " + threadName);
            workerThread.setPriority(Thread.MAX_PRIORITY);
            //开启子线程
            workerThread.start();
            threadCount++;
        }
        if (workerHandler == null) {
            //子线程的handler来顺序处理任务
            workerHandler = new Handler(workerThread.getLooper());
            FloatingBallLog.info(TAG, "getHandler: sHandler = " + workerHandler.hashCode());
        }
        return workerHandler;
    }

    /**
     * Removes every pending callback and message before quitting, so queued tasks are discarded
     * and never run.
     */
    public static synchronized void resetWorker() {
        FloatingBallLog.debug(TAG, "reset");
        if (workerHandler != null) {
            FloatingBallLog.info(TAG, "reset: sHandler = " + workerHandler.hashCode());
            workerHandler.removeCallbacksAndMessages(null);
            workerHandler = null;
        }
        if (workerThread != null) {
            FloatingBallLog.info(TAG, "reset: sHThread = " + workerThread.hashCode());
            workerThread.quit();
            workerThread = null;
        }
    }
}
