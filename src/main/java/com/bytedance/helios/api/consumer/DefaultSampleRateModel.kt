/*
 * Immutable holder of three flags: monitorNormal, monitorError and interceptError.
 */
package com.bytedance.helios.api.consumer

data class DefaultSampleRateModel(
    val monitorNormal: Boolean,
    val monitorError: Boolean,
    val interceptError: Boolean
)
