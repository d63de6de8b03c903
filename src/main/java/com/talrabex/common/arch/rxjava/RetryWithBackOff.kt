/*
 * Meant for retryWhen: each upstream error is paired with a retry index, passed to errorHandler,
 * logged, and answered by a timer whose delay the RetryPolicy computes.
 */
package com.talrabex.common.arch.rxjava

import android.util.Log
import com.talrabex.common.logger.LazyLogger
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

/**
 * 按重试策略给出的延迟进行重试，错误次数达到最大重试次数后结束
 */
class RetryWithBackOff(
    private var retryPolicy: RetryPolicy,
    private var errorHandler: (Throwable) -> Unit = {}
) : Function<Observable<out Throwable>, Observable<*>> {

    override fun apply(t: Observable<out Throwable>): Observable<*> {
        // Zipping with range(0, getMaxRetries()) caps the retries: with a cap of 3, errors get
        // indices 0, 1 and 2, the fourth finds no partner, and the zipped stream completes, which
        // stops retrying.
        return t.zipWith(
            Observable.range(0, retryPolicy.getMaxRetries()),
            BiFunction<Throwable, Int, Int> { throwable, retryCount ->
                errorHandler.invoke(throwable)
                val logger = LazyLogger
                if (logger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
                    if (!logger.isInitialized()) {
                        logger.initialize()
                    }
                    Log.d(logger.buildTag("MultiRetryWithBackOff"), "on receive error retryCount: $retryCount}", throwable)
                }
                retryCount
            }).flatMap {
            // The Double delay is truncated to whole milliseconds, so 1500.7 waits 1500 ms.
            Observable.timer(retryPolicy.computeDelay(it).toLong(), TimeUnit.MILLISECONDS)
        }
    }

    companion object
}
