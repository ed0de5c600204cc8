/*
 * A lazily created singleton that queues trouble-event reports as tasks on the WorkerThread
 * handler, so callers return without running the report. Creating the instance sets the static
 * sessionId from the app version.
 */
package com.vivo.floatingball.util;

import android.os.Handler;

/**
 * 数据接入管理类
 */

public class StatsManager {
    public static String sessionId;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile StatsManager instance = null;
    /**
     * The handler is fetched once, when the class is initialised.
     */
    private static Handler handler = WorkerThread.getHandler();

    private StatsManager() {
        sessionId = FloatingBallUtils.getAppVersion(false);
    }

    /**
     * 初始化实例，对实例对象实现双重检查
     */
    public static StatsManager getInstance() {
        if (null == instance) {
            synchronized (StatsManager.class) {
                if (null == instance) {
                    instance = new StatsManager();
                }
            }
        }
        return instance;
    }

    /**
     * FFPM工具异常事件上报(有异常包名参数)
     */
    public void reportEvent(int troubleId, int callId, String troubleInfo, String troublePackage) {
        // troubleId is passed last to the task constructor, after the other values.
        handler.post(new FfpmTroubleTask(this, callId, troubleInfo, troublePackage, troubleId));
    }

    /**
     * FFPM工具异常事件上报(有异常包名参数和异常信息key)
     */
    public void reportEventWithExtra(int troubleId, int callId, String troubleInfo, String troublePackage, String troubleInfoKey) {
        handler.post(new FfpmInfoKeyTask(this, callId, troubleInfo, troublePackage, troubleInfoKey, troubleId));
    }
}
