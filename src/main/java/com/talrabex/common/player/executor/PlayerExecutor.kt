/*
 * Contract for posting player actions, checking the calling thread and exposing an Rx scheduler.
 */
package com.talrabex.common.player.executor

import com.talrabex.common.service.base.api.ServiceLifecycle
import io.reactivex.Scheduler

interface PlayerExecutor : ServiceLifecycle {

    fun post2(action:Runnable)

    fun post3(action:()->Unit)

    fun assertReady()

    fun getScheduler():Scheduler
}
