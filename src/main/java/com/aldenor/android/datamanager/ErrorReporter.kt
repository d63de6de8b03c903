package com.aldenor.android.datamanager

/**
 * Told of the data manager's errors, such as a migration chain with a gap.
 */
interface ErrorReporter {
    fun report(error: Throwable)
}
