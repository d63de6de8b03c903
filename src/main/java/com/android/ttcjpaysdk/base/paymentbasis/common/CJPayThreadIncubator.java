/*
 * Runs a wrapped Runnable on one of two static pools built at class load. start() submits the
 * instance itself to a five-thread fixed pool when it was made for background work, and to a
 * cached pool otherwise. submitRunnable sends a bare Runnable to the cached pool. Both pools are
 * created through the two proxy-annotated static methods: the fixed pool always comes from
 * ThreadPoolHelper, and the cached pool does too for some factory types. shutdown() stops both
 * pools, and nothing recreates them.
 */
package com.android.ttcjpaysdk.base.paymentbasis.common;

import com.bytedance.common.utility.b.a_2;
import com.ss.android.ugc.aweme.thread.ThreadPoolType;
import com.ss.android.ugc.aweme.thread.ThreadPoolHelper;
import com.ss.android.ugc.aweme.thread.ThreadPoolOptions;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class CJPayThreadIncubator implements Runnable {
    static final ExecutorService CACHED_EXECUTOR = INVOKESTATIC_com_android_ttcjpaysdk_base_paymentbasis_common_CJPayThreadIncubator_com_talrabex_biz_main_lancet_ThreadPoolLancet_newCachedThreadPool(new CJPaySimpleThreadFactory("CJThreadIncubator-cached", true));
    static final ExecutorService FIXED_EXECUTOR = INVOKESTATIC_com_android_ttcjpaysdk_base_paymentbasis_common_CJPayThreadIncubator_com_talrabex_biz_main_lancet_ThreadPoolLancet_newFixedThreadPool(5, new CJPaySimpleThreadFactory("CJThreadIncubator-fixed", true));
    protected static final AtomicInteger sCount = new AtomicInteger();
    private Runnable runnable;
    private final boolean mBackground;

    /**
     * The String argument is not stored anywhere.
     */
    public CJPayThreadIncubator(Runnable runnable, String str, boolean background) {
        this.runnable = runnable;
        this.mBackground = background;
    }

    /**
     * This constructor and the next leave runnable null, so run() does nothing for instances built
     * with them.
     */
    public CJPayThreadIncubator() {
        this(false);
    }

    public CJPayThreadIncubator(boolean background) {
        this.mBackground = background;
    }

    @Proxy("newCachedThreadPool")
    @TargetClass("java.util.concurrent.Executors")
    public static ExecutorService INVOKESTATIC_com_android_ttcjpaysdk_base_paymentbasis_common_CJPayThreadIncubator_com_talrabex_biz_main_lancet_ThreadPoolLancet_newCachedThreadPool(ThreadFactory threadFactory) {
        // Factories of these two types get the shared IO pool and the factory itself goes unused. Any other
        // factory gets a standard cached pool.
        if (threadFactory instanceof a_2) {
            return ThreadPoolHelper.getIOExecutor();
        }
        if (threadFactory instanceof com.ss.android.socialbase.downloader.g.a_2) {
            return ThreadPoolHelper.getIOExecutor();
        }

        return Executors.newCachedThreadPool(threadFactory);
    }

    @Override
    public void run() {
        Runnable task = this.runnable;
        if (task != null) {
            task.run();
        }
    }

    /**
     * The pool calls run() on this instance. The Future returned by submit is dropped, so an
     * exception from the task stays inside it and is not reported.
     */
    public void start() {
        if (this.mBackground) {
            FIXED_EXECUTOR.submit(this);
        } else {
            CACHED_EXECUTOR.submit(this);
        }
    }

    @Proxy("newFixedThreadPool")
    @TargetClass("java.util.concurrent.Executors")
    public static ExecutorService INVOKESTATIC_com_android_ttcjpaysdk_base_paymentbasis_common_CJPayThreadIncubator_com_talrabex_biz_main_lancet_ThreadPoolLancet_newFixedThreadPool(int nThreads, ThreadFactory threadFactory) {
        // nThreads becomes the core pool size of a FIXED-type pool built by ThreadPoolHelper, and
        // the factory is passed through.
        return ThreadPoolHelper.createExecutor(ThreadPoolOptions.newBuilder(ThreadPoolType.FIXED)
                .setCorePoolSize(nThreads)
                .setThreadFactory(threadFactory)
                .build());
    }

    public static void shutdown() {
        CACHED_EXECUTOR.shutdown();
        FIXED_EXECUTOR.shutdown();
    }

    /**
     * A null Runnable is ignored. Any other goes to the cached pool as it is, without the
     * incubator wrapper.
     */
    public static void submitRunnable(Runnable runnable) {
        if (runnable != null) {
            CACHED_EXECUTOR.submit(runnable);
        }
    }
}
