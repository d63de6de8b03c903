/*
 * Stands in for a real PlayerExecutor until setExecutor supplies one. Posts made before that are
 * buffered, and flushPending forwards them. getScheduler always returns the same PlayerScheduler,
 * whose work is redirected to the real scheduler once the target is set.
 */
package com.talrabex.common.player.executor

import com.bytedance.services.apm.api.ApmReporter
import com.talrabex.common.service.base.impl.BaseService
import io.reactivex.Scheduler

class ProxyPlayerExecutor : BaseService(), PlayerExecutor {

    private val pendingActions = mutableListOf<Runnable>()
    private var executor: PlayerExecutor? = null
    private val playerScheduler = PlayerScheduler()

    @Synchronized
    fun setExecutor(executor:PlayerExecutor){
        this.executor = executor
        // pendingActions is not flushed here, so flushPending must follow or buffered actions stay
        // queued.
        playerScheduler.setTarget(executor.getScheduler())
    }

    @Synchronized
    fun flushPending(){
        // Without an executor this is a no-op and the buffer stays intact.
        if (executor == null) return
        pendingActions.forEach {
            executor?.post2(it)
        }
        pendingActions.clear()
    }

    @Synchronized
    override fun post2(action: Runnable) {
        // Once an executor is set, new posts go straight to it, even ahead of actions still
        // waiting for flushPending.
        if(executor == null){
            pendingActions.add(action)
        }else {
            executor?.post2(action)
        }
    }

    override fun post3(action: () -> Unit) {
        post2(ProxyActionRunnable(action))
    }

    @Synchronized
    override fun assertReady() {
        if (executor == null) {
            // A missing executor is only reported, not thrown.
            ApmReporter.reportException(IllegalStateException("mExecutor is not init"))
        } else {
            executor?.assertReady()
        }
    }

    override fun getScheduler(): Scheduler {
        return playerScheduler
    }

    private class ProxyActionRunnable(private val action: () -> Unit) : Runnable{
        override fun run() {
            action.invoke()
        }

    }
}
