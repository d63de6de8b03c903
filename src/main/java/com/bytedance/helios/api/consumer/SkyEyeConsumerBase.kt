/*
 * Resolves the SkyEye tool consumer by class name, yielding a no-op consumer when that class is
 * absent.
 */
package com.bytedance.helios.api.consumer

abstract class SkyEyeConsumerBase : ConsumerBase() {
    companion object {
        fun getSkyEyeConsumer(): Consumer {
            return getConsumer("com.bytedance.helios.tools.skyeye.SkyEyeConsumer")
        }
    }
}
