// Stand-in for the thread-pool SDK's pool factory (outside, not served): shared IO, default,
// background and scheduled pools, and pools made from ThreadPoolOptions, all on
// java.util.concurrent.
package com.ss.android.ugc.aweme.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadPoolHelper {
    private static final int CPUS = Math.max(2, Runtime.getRuntime().availableProcessors());
    private static final ExecutorService IO = Executors.newCachedThreadPool(daemon("io"));
    private static final ExecutorService DEFAULT = Executors.newFixedThreadPool(CPUS, daemon("default"));
    private static final ExecutorService BACKGROUND = Executors.newFixedThreadPool(2, daemon("background"));
    private static final ScheduledExecutorService SCHEDULED = Executors.newScheduledThreadPool(1, daemon("scheduled"));

    private ThreadPoolHelper() {}

    public static ExecutorService getIOExecutor() {
        return IO;
    }

    public static ExecutorService getDefaultExecutor() {
        return DEFAULT;
    }

    public static ExecutorService getBackgroundExecutor() {
        return BACKGROUND;
    }

    public static ScheduledExecutorService getScheduledExecutor() {
        return SCHEDULED;
    }

    public static ExecutorService createExecutor(ThreadPoolOptions options) {
        ThreadFactory factory = options.threadFactory != null ? options.threadFactory : daemon(options.type.name().toLowerCase());
        ThreadPoolExecutor executor = new ThreadPoolExecutor(options.corePoolSize, options.maxPoolSize,
                30, TimeUnit.SECONDS, options.workQueue, factory);
        if (options.rejectedExecutionHandler != null) {
            executor.setRejectedExecutionHandler(options.rejectedExecutionHandler);
        }
        return executor;
    }

    private static ThreadFactory daemon(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return runnable -> {
            Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
    }
}
