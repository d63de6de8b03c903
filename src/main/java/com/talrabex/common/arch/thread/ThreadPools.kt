/*
 * Holds shared executors together with RxJava Schedulers that wrap them. The companion wraps the
 * helper's background, IO, default and scheduled executors. It also builds two single-thread
 * pools: one for database work, whose threads come from DbThreadFactory, and one general-purpose
 * pool. MainThreadExecutor runs work on the main looper. All of these fields are initialized when
 * the companion is first accessed.
 */
package com.talrabex.common.arch.thread

import android.os.Handler
import android.os.Looper
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import com.ss.android.ugc.aweme.thread.ThreadPoolHelper
import com.ss.android.ugc.aweme.thread.ThreadPoolOptions
import com.ss.android.ugc.aweme.thread.ThreadPoolType
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadFactory

class ThreadPools {

    /**
     * Runs each command later on the main thread by posting it to a Handler on the main looper,
     * even when execute is called from the main thread.
     */
    class MainThreadExecutor : Executor {

        private val mainHandler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable) {
            mainHandler.post(command)
        }
    }

    companion object {
        /**
         * Sends tasks that the database pool rejects to the helper's default executor, so they
         * still run, but not on the database thread.
         */
        private val rejectionHandler: RejectedExecutionHandler = RejectedExecutionHandler { r, _ ->
            ThreadPoolHelper.getDefaultExecutor().execute(r)
        }

        /**
         * This is the database pool's unbounded queue. It and rejectionHandler must stay declared
         * above dbExecutor, because companion properties initialize top to bottom and would
         * otherwise still be null when the pool is built.
         */
        private val taskQueue = LinkedBlockingQueue<Runnable>()

        private val backgroundExecutor: ExecutorService = ThreadPoolHelper.getBackgroundExecutor()
        val backgroundScheduler: Scheduler = Schedulers.from(backgroundExecutor)
        val backgroundExecutorAlias = backgroundExecutor

        private val ioExecutor: ExecutorService = ThreadPoolHelper.getIOExecutor()
        val ioScheduler: Scheduler = Schedulers.from(ioExecutor)

        // 异步计算池:计算任务
        private val computeExecutor: ExecutorService = ThreadPoolHelper.getDefaultExecutor()
        val computeScheduler: Scheduler = Schedulers.from(computeExecutor)

        private val dbExecutor: ExecutorService = ThreadPoolHelper.createExecutor(
                ThreadPoolOptions.newBuilder(ThreadPoolType.FIXED).setCorePoolSize(1).setMaxPoolSize(1).setWorkQueue(taskQueue).setRejectedExecutionHandler(rejectionHandler).setThreadFactory(DbThreadFactory).build()
        )
        /**
         * Callers reach this only through getDbScheduler(). Work scheduled on it runs on the
         * single database thread unless the pool rejects it.
         */
        private val dbScheduler: Scheduler = Schedulers.from(dbExecutor)

        //定时任务池
        val scheduledExecutor = ThreadPoolHelper.getScheduledExecutor()
        val scheduledScheduler: Scheduler = Schedulers.from(scheduledExecutor)

        //单线程池
        val singleExecutor = ThreadPoolHelper.createExecutor(ThreadPoolOptions.newBuilder(ThreadPoolType.FIXED).setCorePoolSize(1).build())
        val singleScheduler: Scheduler = Schedulers.from(singleExecutor)

        private val mainThreadExecutor = MainThreadExecutor()

        fun getBackgroundExecutor(): ExecutorService {
            return backgroundExecutor
        }

        fun getIoExecutor(): ExecutorService {
            return ioExecutor
        }

        fun getDbScheduler(): Scheduler {
            return dbScheduler
        }

        fun getMainThreadExecutor(): MainThreadExecutor {
            return mainThreadExecutor
        }

        /**
         * True only when the calling thread is the main looper's thread.
         */
        fun isMainThread(): Boolean {
            return Looper.getMainLooper().thread == Thread.currentThread()
        }

        //  单线程数据库线程池的线程工厂
        private object DbThreadFactory : ThreadFactory {
            // 最近创建的线程
            private var lastThread: Thread? = null

            /**
             * Names every thread "db schedule" and keeps the latest one in lastThread. When the
             * log level is DEBUG or lower, it initializes LazyLogger if needed and then logs each
             * creation.
             */
            override fun newThread(r: Runnable?): Thread {
                val thread = Thread(r, "db schedule")
                lastThread = thread
                if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
                    if (!LazyLogger.isInitialized()) {
                        LazyLogger.initialize()
                    }
                    ALog.d(LazyLogger.buildTag("DBTreadPoolExecutor"), "new Thread")
                }

                return thread
            }
        }

    }
}
