/*
 * Declares one hook that yields the bridge API implementation, or null when there is none.
 */
package com.bytedance.hybrid.spark

import com.bytedance.hybrid.spark.api.BridgeApi

interface SparkBridgeProvider {

    /**
     * 获取提供 bridge 实现的接口
     */
    fun getBridgeApi(): BridgeApi?
}
