/*
 * Builds a trace file path under the app's external files directory and runs Android method
 * tracing into it. startTracing creates the trace folder, deletes any earlier file with the same
 * name, and starts full or sampled tracing. stopTracing ends whichever session is running.
 */
package com.talrabex.common.init

import android.content.Context
import android.os.Debug
import java.io.File

class MethodTracer(
    private val mContext: Context,
    private val mTraceFileName: String,
    private val mIsSample: Boolean = false
) {

    fun startTracing() {
        val dir = mContext.getExternalFilesDir(null)?.absolutePath
        if (dir.isNullOrEmpty()) return
        val tracePath = "$dir/trace/$mTraceFileName.trace"
        val traceDir = File(tracePath).parentFile ?: return
        if (!traceDir.exists()) {
            traceDir.mkdirs()
        }
        val file = File(tracePath)
        if (file.exists()) {
            file.delete()
        }
        InitLogger.log { "MethodTracer-> startTrack(), path: $tracePath" }
        if (mIsSample) {
            // The buffer is 16 * 1024 * 1024 = 16777216 bytes, and sampled runs take a sample
            // every 8 microseconds.
            Debug.startMethodTracingSampling(tracePath, 16 * 1024 * 1024, 8)
        } else {
            Debug.startMethodTracing(tracePath, 16 * 1024 * 1024)
        }
    }

    fun stopTracing() {
        Debug.stopMethodTracing()
    }
}
