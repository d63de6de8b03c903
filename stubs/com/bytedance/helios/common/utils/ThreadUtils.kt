// Stand-in for the Helios privacy SDK's missing core (not served): its worker thread.
package com.bytedance.helios.common.utils

import android.os.Handler
import android.os.HandlerThread

object ThreadUtils {
    private val worker by lazy { HandlerThread("helios.worker").apply { start() } }

    @JvmStatic
    fun getWorkerHandler(): Handler = Handler(worker.looper)
}
