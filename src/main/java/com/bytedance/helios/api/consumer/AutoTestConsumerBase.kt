/*
 * Resolves the auto-test tool consumer by class name through ConsumerBase, yielding a no-op
 * consumer if absent.
 */
package com.bytedance.helios.api.consumer

abstract class AutoTestConsumerBase : ConsumerBase() {
    companion object {
        fun getAutoTestConsumer(): Consumer {
            return getConsumer("com.bytedance.helios.tools.autotest.AutoTestConsumer")
        }
    }
}
