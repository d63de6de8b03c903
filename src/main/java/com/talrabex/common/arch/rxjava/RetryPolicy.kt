/*
 * Supplies a retry cap and a per-attempt delay, read by RetryWithBackOff.
 */
package com.talrabex.common.arch.rxjava

interface RetryPolicy {

    fun getMaxRetries(): Int

    fun computeDelay(retryCount: Int): Double
}
