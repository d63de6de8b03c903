package com.talrabex.common.player.executor

import com.talrabex.common.service.base.api.ServiceLifecycle2
import io.reactivex.Scheduler

interface PlayerExecutor : ServiceLifecycle2 {

    fun post2(action:Runnable)

    fun post3(action:()->Unit)

    /**
     * Both implementations here report a failure and return instead of throwing.
     */
    fun assertReady()

    fun getScheduler():Scheduler
}
