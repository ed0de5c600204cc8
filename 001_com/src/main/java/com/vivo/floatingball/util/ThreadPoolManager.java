/*
 * Runs background Runnables on one shared ThreadPoolExecutor owned by a lazily created singleton.
 * The executor is built when the instance is constructed and uses NamedThreadFactory, so each
 * worker gets a readable name and a fixed priority and is not a daemon. The execute method
 * rebuilds the executor only if the field is null, and it drops null tasks without error.
 */
package com.vivo.floatingball.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolManager {
    private static volatile ThreadPoolManager instance;
    private long keepAliveTime = 10;
    private TimeUnit timeUnit = TimeUnit.SECONDS;
    private int corePoolSize = 2;
    private int maxPoolSize = 4;
    /**
     * The queue has no bound, and the executor fills its queue before it adds threads above
     * corePoolSize, so tasks beyond the two busy core threads wait there.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(this.corePoolSize, this.maxPoolSize, this.keepAliveTime, this.timeUnit, new LinkedBlockingQueue(), new NamedThreadFactory(5, "floatingball-pool-"), new ThreadPoolExecutor.AbortPolicy());

    private static class NamedThreadFactory implements ThreadFactory {
        private static final AtomicInteger poolNumber = new AtomicInteger(1);
        private final String namePrefix;
        private final int priority;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final ThreadGroup threadGroup;

        NamedThreadFactory(int priority, String prefix) {
            this.priority = priority;
            this.threadGroup = Thread.currentThread().getThreadGroup();
            // poolNumber is static and shared, so each new factory takes the next pool number; the
            // first one names its threads floatingball-pool-1-thread-1,
            // floatingball-pool-1-thread-2 and so on.
            this.namePrefix = prefix + poolNumber.getAndIncrement() + "-thread-";
        }

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(this.threadGroup, runnable, this.namePrefix + this.threadNumber.getAndIncrement(), 0);
            // A new thread inherits daemon status from the thread that creates it, so it is
            // cleared here to keep workers from being daemons.
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            thread.setPriority(this.priority);
            return thread;
        }
    }

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        if (this.executor == null) {
            this.executor = new ThreadPoolExecutor(this.corePoolSize, this.maxPoolSize, this.keepAliveTime, TimeUnit.SECONDS, new LinkedBlockingQueue(), new NamedThreadFactory(5, "floatingball-pool-"), new ThreadPoolExecutor.AbortPolicy());
        }
        if (runnable != null) {
            this.executor.execute(runnable);
        }
    }
}
