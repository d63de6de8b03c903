/*
 * Registers small init tasks with InitManager. Each task records its name, and whether it ran on
 * the main looper or another thread, in a shared synchronized list. The tests check that a stage
 * runs only its own tasks, after their dependencies, and that a dependency that was never
 * registered does not hold back its dependent. They also check that dispatching a stage twice runs
 * its task once, that reset holds later tasks until start, and that a background task runs off the
 * main thread before the main-thread task that depends on it.
 */
package com.talrabex.common.init

import android.app.Application
import android.content.Context
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.talrabex.common.arch.init.stage.ApplicationOnCreate
import com.talrabex.common.arch.init.stage.PrivacyCheckEnd
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InitManagerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Synchronized because a background task appends from another thread while the test reads on
     * the main one.
     */
    private val ran = Collections.synchronizedList(ArrayList<String>())

    /**
     * Inner so that it can reach the test's context and list. Each run appends name@main or
     * name@init, depending on the looper it runs on.
     */
    private inner class Task(
        name: String,
        private val at: InitStage,
        private val deps: List<String> = emptyList(),
        background: Boolean = false
    ) : InitTask(context, name, background) {
        override fun getStage() = at
        override fun getDependencies() = deps
        override fun run() {
            ran.add(name + if (Looper.myLooper() == Looper.getMainLooper()) "@main" else "@init")
        }
    }

    @Test
    fun tasksRunInTheirStageAfterTheirDependencies() {
        // setup takes the first task and register adds the rest. Net is registered before Config,
        // yet it must run after it.
        InitManager.setup(Task("Net", ApplicationOnCreate, listOf("Config", "NotRegistered")))
        InitManager.register(Task("Tea", PrivacyCheckEnd, listOf("Net")))
        InitManager.register(Task("Config", ApplicationOnCreate))
        InitManager.dispatchStage(ApplicationOnCreate)
        // Tea is already registered but belongs to PrivacyCheckEnd, so it has not run yet.
        assertEquals(listOf("Config@main", "Net@main"), ran)

        InitManager.dispatchStage(PrivacyCheckEnd)
        InitManager.dispatchStage(PrivacyCheckEnd)
        assertEquals(listOf("Config@main", "Net@main", "Tea@main"), ran)
    }

    @Test
    fun resetHoldsTasksUntilStart() {
        InitManager.setup(Task("Privacy", ApplicationOnCreate))
        InitManager.dispatch(ApplicationOnCreate)
        InitManager.reset()
        InitManager.register(Task("Tea", PrivacyCheckEnd))
        InitManager.dispatch(PrivacyCheckEnd)
        // Tea was registered and its stage dispatched after reset, yet only Privacy has run.
        assertEquals(listOf("Privacy@main"), ran)

        InitManager.start()
        assertEquals(listOf("Privacy@main", "Tea@main"), ran)
    }

    @Test
    fun backgroundTaskRunsOnInitThreadBeforeItsMainDependent() {
        InitManager.setup(Task("Gson", ApplicationOnCreate, background = true))
        InitManager.register(Task("Config", ApplicationOnCreate, listOf("Gson")))
        InitManager.dispatch(ApplicationOnCreate)
        // Pumps the main looper and sleeps until both tasks have run or five seconds pass. Gson
        // runs on another thread, and Config then needs the main looper to run.
        val deadline = System.currentTimeMillis() + 5000
        while (ran.size < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(listOf("Gson@init", "Config@main"), ran)
    }
}
