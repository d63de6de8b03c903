// Stand-in for the thread-pool SDK's pool options (outside, not served): the settings of a
// java.util.concurrent.ThreadPoolExecutor, made by a builder.
package com.ss.android.ugc.aweme.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;

public final class ThreadPoolOptions {
    final ThreadPoolType type;
    final int corePoolSize;
    final int maxPoolSize;
    final BlockingQueue<Runnable> workQueue;
    final RejectedExecutionHandler rejectedExecutionHandler;
    final ThreadFactory threadFactory;

    private ThreadPoolOptions(Builder builder) {
        type = builder.type;
        corePoolSize = builder.corePoolSize;
        maxPoolSize = Math.max(builder.maxPoolSize, builder.corePoolSize);
        workQueue = builder.workQueue != null ? builder.workQueue : new LinkedBlockingQueue<Runnable>();
        rejectedExecutionHandler = builder.rejectedExecutionHandler;
        threadFactory = builder.threadFactory;
    }

    public static Builder newBuilder(ThreadPoolType type) {
        return new Builder(type);
    }

    public static final class Builder {
        private final ThreadPoolType type;
        private int corePoolSize = 1;
        private int maxPoolSize = 1;
        private BlockingQueue<Runnable> workQueue;
        private RejectedExecutionHandler rejectedExecutionHandler;
        private ThreadFactory threadFactory;

        Builder(ThreadPoolType type) {
            this.type = type;
        }

        public Builder setCorePoolSize(int size) {
            corePoolSize = size;
            return this;
        }

        public Builder setMaxPoolSize(int size) {
            maxPoolSize = size;
            return this;
        }

        public Builder setWorkQueue(BlockingQueue<Runnable> queue) {
            workQueue = queue;
            return this;
        }

        public Builder setRejectedExecutionHandler(RejectedExecutionHandler handler) {
            rejectedExecutionHandler = handler;
            return this;
        }

        public Builder setThreadFactory(ThreadFactory factory) {
            threadFactory = factory;
            return this;
        }

        public ThreadPoolOptions build() {
            return new ThreadPoolOptions(this);
        }
    }
}
