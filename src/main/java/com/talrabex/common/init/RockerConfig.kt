package com.talrabex.common.init

import com.ss.android.agilelogger.ALog

/**
 * The start's log: lines are built only when written.
 */
object RockerConfig {
    const val TAG = "Rocker"

    inline fun log(msg: () -> String) {
        ALog.i(TAG, msg())
    }

    inline fun logError(e: Throwable, msg: () -> String) {
        ALog.e(TAG, msg(), e)
    }
}

typealias InitLogger = RockerConfig
