/*
 * Meant for retryWhen: every error is retried after a fixed delay until the counter reaches
 * maxRetries, and after that the error itself ends the stream.
 */
package com.talrabex.common.arch.rxjava

import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class RetryWithDelay(private val maxRetries: Int, private val retryDelayMillis: Long) : Function<Observable<out Throwable>, Observable<*>> {

    /**
     * Lives on the instance and is never reset, so reusing one instance across subscriptions
     * continues the count from where it stopped.
     */
    private var retryCount = AtomicInteger(0)

    override fun apply(attempts: Observable<out Throwable>): Observable<*> = attempts.flatMap{throwable ->
        if (retryCount.getAndAdd(1) < maxRetries) {
            val logger = LazyLogger
            val tag = TAG
            if (logger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
                if (!logger.isInitialized()) {
                    logger.initialize()
                }
                ALog.d(logger.buildTag(tag), "into retry logic this")
            }
            Observable.timer(retryDelayMillis, TimeUnit.MILLISECONDS)
        } else {
            val logger = LazyLogger
            val tag = TAG
            if (logger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
                if (!logger.isInitialized()) {
                    logger.initialize()
                }
                ALog.d(logger.buildTag(tag), "into error logic")
            }
            Observable.error<Long>(throwable)
        }
    }

    companion object {
        private var TAG = "RetryWithDelay"
    }
}
