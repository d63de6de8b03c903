package com.talrabex.common.ui.e2v

/**
 * Decides when a requested update runs: start asks for one, and the scheduler calls callback
 * when it is due. After cancel, due updates are dropped until reset.
 */
abstract class Scheduler(callback: () -> Unit) {
    @Volatile
    private var cancelled = false

    protected val callback: () -> Unit = {
        if (!cancelled) callback()
    }

    abstract fun start()

    open fun reset() {
        cancelled = false
    }

    open fun cancel() {
        cancelled = true
    }
}

/**
 * Makes the Scheduler that an Entity2ViewDataController drives its updates with.
 */
interface SchedulerFactory {
    fun create(callback: () -> Unit): Scheduler
}
