// Stand-in for the hybrid kit's logger contract (lynx hybrid SDK, not served).
package com.bytedance.lynx.hybrid.utils

enum class LogLevel { V, D, I, W, E }

interface LynxLogger {
    fun log(msg: String, logLevel: LogLevel, tag: String)

    fun logError(e: Throwable, extraMsg: String, tag: String)
}
