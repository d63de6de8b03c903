package com.aldenor.android.datamanager

import java.util.concurrent.ExecutorService

/**
 * Gives the executor that jobs of a type run on, or null when it has none for that type.
 */
interface ExecutorFactory {
    fun getExecutor(jobType: Class<*>): ExecutorService?
}
