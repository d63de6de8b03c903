package com.aldenor.android.datamanager.internal

import com.aldenor.android.datamanager.ExecutorFactory
import com.aldenor.android.datamanager.ReadJob
import com.aldenor.android.datamanager.WriteJob
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Writes run one at a time, in order; reads run two at a time. Other types get no executor here.
 */
class DefaultFactory : ExecutorFactory {
    private val writeExecutor by lazy { Executors.newSingleThreadExecutor() }
    private val readExecutor by lazy { Executors.newFixedThreadPool(2) }

    override fun getExecutor(jobType: Class<*>): ExecutorService? = when {
        WriteJob::class.java.isAssignableFrom(jobType) -> writeExecutor
        ReadJob::class.java.isAssignableFrom(jobType) -> readExecutor
        else -> null
    }
}
