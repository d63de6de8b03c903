/*
 * Records one JSB call by url, module and method, timestamped in epoch milliseconds when created.
 */
package com.bytedance.helios.api.consumer

data class JsbEvent(private val url: String = "",
                    private val moduleName: String = "",
                    private val methodName: String = "",
                    val timestamp: Long = System.currentTimeMillis()) : ConsumerEvent
