/*
 * Timing sample for a named method, forwarded by EventReporter to its main consumer.
 */
package com.bytedance.helios.api.consumer

data class PerfEvent(val methodName: String = "", val methodTimeCost: Long = 0): ConsumerEvent
