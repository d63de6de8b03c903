package com.talrabex.common.init

import android.content.Context
import com.talrabex.common.arch.init.stage.ApplicationOnCreate

/**
 * One piece of the app's start, registered with InitManager under its name. It runs once, when
 * its stage has been dispatched and every registered task named in its dependencies has run: on
 * the main thread, or on the init thread when background is true.
 *
 * Subclasses give the stage, the dependencies and the body under any of the names below;
 * InitManager reads getStage, getDependencies and run.
 */
abstract class InitTask(
    @get:JvmName("getTaskContext") val context: Context,
    val name: String,
    val background: Boolean = false
) {
    fun context(): Context = context

    fun getContext(): Context = context

    open fun getStage(): InitStage = stage()

    open fun stage(): InitStage = initStage()

    /** Tasks that name no stage run at ApplicationOnCreate. */
    open fun initStage(): InitStage = ApplicationOnCreate

    open fun getDependencies(): List<String>? = dependencies()

    open fun dependencies(): List<String> = emptyList()

    open fun run() = execute()

    open fun execute() = onCreate()

    open fun onCreate() = onStart()

    open fun onStart() {}
}
