package com.talrabex.common.init

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bytedance.services.apm.api.ApmReporter
import java.util.concurrent.Executors

/**
 * Runs the registered InitTasks stage by stage. A task runs once, after its stage has been
 * dispatched and every registered task named in its dependencies has run (a name that no task
 * registers holds nothing back). Tasks with background set run on one init thread in turn; the
 * others run on the main thread, at once when the dispatch comes from it, else posted to it.
 * A failing task is reported and counts as run.
 *
 * reset holds every task that has not started yet, stages dispatched meanwhile included, until
 * start; the privacy dialog holds the start this way until the user agrees.
 */
object InitManager {
    private val tasks = LinkedHashMap<String, InitTask>()
    private val started = HashSet<String>()
    private val finished = HashSet<String>()
    private val reached = HashSet<InitStage>()
    private var held = false

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    private val initThread by lazy {
        Executors.newSingleThreadExecutor { Thread(it, "init").apply { isDaemon = true } }
    }

    /**
     * Begins a new start with task as its first task; what an earlier start registered or reached
     * is dropped.
     */
    fun setup(task: InitTask) {
        synchronized(this) {
            tasks.clear()
            started.clear()
            finished.clear()
            reached.clear()
            held = false
        }
        register(task)
    }

    /**
     * Adds a task; a second task under a name already registered is dropped. A task whose stage
     * has already been dispatched runs as soon as its dependencies allow.
     */
    fun register(task: InitTask) {
        synchronized(this) {
            if (tasks.containsKey(task.name)) return
            tasks[task.name] = task
        }
        schedule()
    }

    fun addTask(task: InitTask) = register(task)

    fun add(task: InitTask) = register(task)

    /** Marks the stage reached and runs the tasks it lets through. */
    fun dispatch(stage: InitStage) {
        synchronized(this) { reached.add(stage) }
        schedule()
    }

    fun dispatchStage(stage: InitStage) = dispatch(stage)

    fun runStage(stage: InitStage) = dispatch(stage)

    fun reset() {
        synchronized(this) { held = true }
    }

    fun start() {
        synchronized(this) { held = false }
        schedule()
    }

    /** Runs block at once on this thread as a task of its own, named for the log. */
    fun runTask(context: Context, name: String, background: Boolean, block: () -> Unit) {
        RockerConfig.log { "runTask $name, background: $background" }
        block()
    }

    private fun ready(task: InitTask): Boolean {
        if (held || task.name in started || task.getStage() !in reached) return false
        return task.getDependencies().orEmpty().all { it !in tasks || it in finished }
    }

    private fun schedule() {
        val onMain = Looper.myLooper() == Looper.getMainLooper()
        while (true) {
            val batch = synchronized(this) {
                tasks.values.filter { ready(it) }.onEach { started.add(it.name) }
            }
            if (batch.isEmpty()) return
            for (task in batch) {
                when {
                    task.background -> initThread.execute { runTask(task); schedule() }
                    onMain -> runTask(task)
                    else -> mainHandler.post { runTask(task); schedule() }
                }
            }
        }
    }

    private fun runTask(task: InitTask) {
        RockerConfig.log { "${task.name} starts" }
        try {
            task.run()
        } catch (e: Throwable) {
            ApmReporter.reportException(e, "init_task_${task.name}")
        }
        synchronized(this) { finished.add(task.name) }
    }
}

typealias InitTaskManager = InitManager
typealias InitTaskHelper = InitManager
typealias InitStageDispatcher = InitManager
typealias InitDispatcher = InitManager
typealias InitTaskRunner = InitManager
typealias AppInitLauncher = InitManager
