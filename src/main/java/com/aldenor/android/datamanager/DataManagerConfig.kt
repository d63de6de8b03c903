package com.aldenor.android.datamanager

/**
 * The data manager's settings.
 */
object DataManagerConfig {
    @Volatile
    var errorReporter: ErrorReporter? = null
}
