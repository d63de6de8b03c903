/*
 * Chooses an executor for a data-manager job type. Lazy jobs get a two-thread pool that is built
 * on first use. Error reporting gets its own single-thread pool. Read and write jobs share one
 * single-worker pool, so they do not run in parallel with each other. Any other type gets null.
 */
package com.talrabex.common.arch.thread

import com.aldenor.android.datamanager.ErrorReporter
import com.aldenor.android.datamanager.ExecutorFactory
import com.aldenor.android.datamanager.LazyJob
import com.aldenor.android.datamanager.ReadJob
import com.aldenor.android.datamanager.WriteJob
import com.ss.android.ugc.aweme.thread.ThreadPoolHelper
import com.ss.android.ugc.aweme.thread.ThreadPoolOptions
import com.ss.android.ugc.aweme.thread.ThreadPoolType
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.RejectedExecutionHandler

class ExecutorProvider : ExecutorFactory {
    /**
     * Branches are checked top to bottom with jobType as the receiver, so a branch matches when
     * jobType is that class or a supertype of it. For example, ReadJob::class.java gets
     * fixedExecutor, a subclass of ReadJob gets null, and Any::class.java matches the first branch
     * and gets the lazy pool.
     */
    override fun getExecutor(jobType: Class<*>): ExecutorService? {
        return when {
            jobType.isAssignableFrom(LazyJob::class.java) -> {
                getLazyExecutor()
            }
            jobType.isAssignableFrom(ErrorReporter::class.java) -> {
                serialExecutor
            }
            jobType.isAssignableFrom(WriteJob::class.java) -> {
                fixedExecutor
            }
            jobType.isAssignableFrom(ReadJob::class.java) -> {
                fixedExecutor
            }
            else -> null
        }
    }

    /**
     * SYNCHRONIZED makes concurrent first requests build only one pool, and no pool exists until a
     * lazy job type is requested.
     */
    private val lazyExecutor: Lazy<ExecutorService> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ThreadPoolHelper.createExecutor(
                ThreadPoolOptions.newBuilder(ThreadPoolType.FIXED).setCorePoolSize(2).build()
        )
    }
    private val serialExecutor: ExecutorService = ThreadPoolHelper.createExecutor(
            ThreadPoolOptions.newBuilder(ThreadPoolType.FIXED).setCorePoolSize(1).build()
    )
    /**
     * Core and max of 1 with an unbounded queue keep a single worker. Tasks this pool rejects are
     * handed to the helper's background executor instead of being lost.
     */
    private val fixedExecutor: ExecutorService = ThreadPoolHelper.createExecutor(
            ThreadPoolOptions.newBuilder(ThreadPoolType.FIXED).
                    setCorePoolSize(1).
                    setMaxPoolSize(1).
                    setWorkQueue(LinkedBlockingQueue<Runnable>()).
                    setRejectedExecutionHandler(RejectedExecutionHandler { r, _ -> ThreadPoolHelper.getBackgroundExecutor().execute(r) }).
                    build()
    )

    private fun getLazyExecutor(): ExecutorService = lazyExecutor.value

}
