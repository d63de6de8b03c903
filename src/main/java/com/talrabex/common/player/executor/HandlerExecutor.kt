/*
 * Runs player work on one background looper thread, which is created on first use. A post runs
 * inline when the caller is already on that thread and is queued to its Handler otherwise.
 * getScheduler exposes the same looper to RxJava, and assertReady reports calls made from any
 * other thread.
 */
package com.talrabex.common.player.executor

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import com.bytedance.services.apm.api.ApmReporter
import com.talrabex.common.service.base.impl.BaseService
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

class HandlerExecutor : BaseService(), PlayerExecutor {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls start only one thread.
     */
    private val handler = lazy {
        val handlerThread = HandlerThread("player_thread")
        handlerThread.start()
        Handler(handlerThread.looper)
    }

    private val value:Handler get() = handler.value

    private var cachedScheduler: Scheduler? = null

    override fun post2(action: Runnable) {
        // On the player thread the action runs at once, ahead of anything already queued on the
        // handler.
        if (value.looper == Looper.myLooper()) {
            action.run()
        } else {
            value.post(action)
        }
    }

    override fun post3(action: () -> Unit) {
        post2(HandlerActionRunnable(action))
    }

    override fun assertReady() {
        if (value.looper != Looper.myLooper()) {
            // The wrong thread is only reported, not thrown, so the caller keeps running.
            ApmReporter.reportException(IllegalStateException("This method is not invoked in player thread"))
        }
    }

    override fun getScheduler(): Scheduler {
        // The lock makes concurrent first calls share one scheduler instance.
        synchronized(this) {
            if (cachedScheduler == null) {
                cachedScheduler = AndroidSchedulers.from(value.looper)
            }
            return cachedScheduler!!
        }
    }

    private class HandlerActionRunnable(private val action: () -> Unit) : Runnable {
        override fun run() {
            action.invoke()
        }

    }
}
