// Stand-in for the Helios privacy SDK's missing core (not served): an error inside Helios.
package com.bytedance.helios.api.exception

import com.bytedance.helios.api.consumer.ConsumerEvent

data class ExceptionEvent(
    val thread: Thread? = null,
    val exception: Throwable? = null,
    val label: String = ""
) : ConsumerEvent

object UncaughtExceptionLogger : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(t: Thread, e: Throwable) {
        android.util.Log.e("Helios", "uncaught in " + t.name, e)
    }
}
