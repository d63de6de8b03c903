/*
 * Resolves consumers by class name through reflection and caches each result, including failures.
 */
package com.bytedance.helios.api.consumer

import android.util.Log

abstract class ConsumerBase : Consumer {
    companion object {
        private var consumers: MutableMap<String, Consumer> = mutableMapOf()

        private val noOpConsumer = object : Consumer {
            override fun consume(event: ConsumerEvent) {}
        }

        fun getConsumer(consumerClassName: String): Consumer {
            // The first read skips the lock once an entry exists, and the second read inside the
            // lock stops two threads from both creating one.
            if (consumers[consumerClassName] == null) {
                synchronized(consumers) {
                    if (consumers[consumerClassName] == null) {
                        consumers[consumerClassName] = try {
                            val klass = Class.forName(consumerClassName)
                            // INSTANCE is the static field Kotlin generates for an object
                            // declaration, so the named class must be a Kotlin object implementing
                            // Consumer.
                            klass.getField("INSTANCE").get(klass) as Consumer
                        } catch (t: Throwable) {
                            Log.d("FakeConsumer", consumerClassName + " not found.")
                            // The fallback is cached too, so a missing class is looked up only
                            // once and never throws to the caller.
                            noOpConsumer
                        }
                    }
                }
            }
            // Both branches above store a value, so the entry is non-null here.
            return consumers[consumerClassName]!!
        }
    }
}
