/*
 * Builds new IoMainTransformer and RetryWithDelay objects on each call, so each RetryWithDelay
 * gets its own retry counter.
 */
package com.talrabex.common.arch.rxjava

object RxFactory {
    fun <T> createTransformer() : IoMainTransformer<T> {
        return IoMainTransformer<T>()
    }

    fun createRetryWithDelay(maxRetries: Int, retryDelayMillis: Long): RetryWithDelay {
        return RetryWithDelay(maxRetries, retryDelayMillis)
    }
}
