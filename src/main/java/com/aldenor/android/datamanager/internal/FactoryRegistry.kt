/*
 * Combines executor factories, so a factory registered later can take over job types that an
 * earlier one already serves.
 */
package com.aldenor.android.datamanager.internal

import com.aldenor.android.datamanager.ExecutorFactory
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService

/**
 * The registered factories, asked newest first; the first executor given wins.
 */
class FactoryRegistry : ExecutorFactory {
    private val factories = CopyOnWriteArrayList<ExecutorFactory>()

    fun register(factory: ExecutorFactory) {
        factories.add(0, factory)
    }

    /**
     * Returns null when no factory gives an executor for the type.
     */
    override fun getExecutor(jobType: Class<*>): ExecutorService? =
        factories.firstNotNullOfOrNull { it.getExecutor(jobType) }
}
