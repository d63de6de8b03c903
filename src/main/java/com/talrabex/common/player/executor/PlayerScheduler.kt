package com.talrabex.common.player.executor

import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Can be handed out before the target exists: workers created early hold their tasks and replay
 * them once setTarget runs.
 */
class PlayerScheduler : Scheduler() {
    private var target = null as Scheduler?
    private val pendingWorkers = mutableListOf<PlayerWorker>()

    @Synchronized
    fun setTarget(scheduler: Scheduler) {
        this.target = scheduler
        // Only early workers replay here; workers created later come straight from the target.
        pendingWorkers.forEach {
            it.scheduleAll(scheduler)
        }
        pendingWorkers.clear()
    }

    /**
     * Returns a worker of the target scheduler, or a pending worker while no target is set.
     */
    @Synchronized
    override fun createWorker(): Worker {
        return target?.createWorker() ?: PlayerWorker().apply {
            pendingWorkers.add(this)
        }
    }

    /**
     * Holds a list of posted actions till [.target] is properly initialized.
     */
    class PlayerWorker : Worker() {
        private val tasks = ArrayList<ScheduledTask>()

        private var disposed = false

        /** Set on replay: tasks that arrive later go straight to it. */
        private var target: Scheduler? = null

        /** Worker of [target] that runs replayed and later tasks, so disposing this worker cancels them. */
        private var targetWorker: Worker? = null

        @Synchronized
        override fun dispose() {
            tasks.clear()
            targetWorker?.dispose()
            disposed = true
        }

        @Synchronized
        override fun isDisposed(): Boolean {
            return disposed
        }

        @Synchronized
        fun removeTask(task: ScheduledTask) {
            tasks.remove(task)
        }

        @Synchronized
        fun addTask(task: ScheduledTask) {
            tasks += task
        }

        /**
         * Schedules all pending tasks to [scheduler].
         */
        @Synchronized
        fun scheduleAll(scheduler: Scheduler) {
            target = scheduler
            val worker = scheduler.createWorker()
            targetWorker = worker
            tasks.forEach {
                // Tasks disposed while pending are skipped.
                if (!it.isDisposed) {
                    // The delay restarts at replay time: a task posted with a 100 ms delay runs at
                    // least 100 ms after setTarget, not after posting.
                    val disposable = worker.schedule(it.run,it.delay,it.unit)
                    it.setDisposable(disposable)

                }
            }
        }

        /**
         * Before replay, returns the pending task itself, so disposing it works both before and after replay.
         */
        @Synchronized
        override fun schedule(run: Runnable, delay: Long, unit: TimeUnit): Disposable {
            targetWorker?.let { return it.schedule(run, delay, unit) }
            val scheduledTask = ScheduledTask(run, delay, unit, this)
            addTask(scheduledTask)
            return scheduledTask
        }
    }

    class ScheduledTask(
        val run: Runnable,
        val delay: Long,
        val unit: TimeUnit,
        private val mWorker: PlayerWorker
    ) : Disposable {
        private var disposable = null as Disposable?
        private var disposed = false

        @Synchronized
        fun setDisposable(disposable: Disposable) {
            this.disposable = disposable
        }

        override fun dispose() {
            mWorker.removeTask(this)
            val replayedDisposable = synchronized(this) {
                disposed = true
                disposable
            }
            // Also cancels the task on the target scheduler if it was already replayed.
            replayedDisposable?.dispose()
        }

        @Synchronized
        override fun isDisposed(): Boolean {
            return disposed
        }
    }
}
