/*
 * Merges bursts of start calls into one callback run. The first start arms a one-shot 100 ms
 * RxJava timer, and later starts are ignored while that timer is still pending. When the tick
 * arrives, elapsed is set and the callback runs. doFinally clears elapsed once the subscription
 * ends. Errors go to ErrorLogger, and DebouncedSchedulerFactory creates these schedulers.
 */
package com.talrabex.common.ui.e2v

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import io.reactivex.functions.Consumer
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/**
 * 将多次在短时间内多次触发更新的行为合并成一次#ViewData更新的触发
 */
class DebouncedScheduler(callback: () -> Unit) : Scheduler(callback) {
    /**
     * Written on the timer thread and read by whoever calls start, hence volatile. It holds the
     * current timer subscription.
     */
    @Volatile
    private var disposable: Disposable? = null
    /**
     * True from the delivery of the tick until the subscription terminates, so a start made during
     * the callback is not swallowed.
     */
    @Volatile
    private var elapsed = false


    override fun start() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 19575).isSupported) {
            return
        }

        // Example: starts at 0, 40 and 90 ms give one callback near 100 ms. The window is measured
        // from the first start, not the last.
        if (disposable?.isDisposed == false && !elapsed) {
            return
        }
        // 单次限定100ms窗口
        disposable?.dispose()

        // subscribeOn only moves the subscription. The tick, and so the callback, arrive on the
        // computation scheduler passed to timer.
        disposable = Observable.timer(100L, TimeUnit.MILLISECONDS, io.reactivex.schedulers.Schedulers.computation())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doFinally(io.reactivex.functions.Action { elapsed = false })
                .subscribe(
                        Consumer<Long> { _ ->
                            elapsed = true
                            callback()
                        },
                        ErrorLogger)
    }

    object ErrorLogger : Consumer<Throwable> {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun accept(t: Throwable?) {
            if (PatchProxy.proxy(arrayOf(t), this, changeQuickRedirect, false, 19574).isSupported) {
                return
            }
            // Logs only when the configured level admits errors, and initialises the logger first
            // if needed.
            if (LazyLogger.logLevel <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized) {
                    LazyLogger.initLogger()
                }
                if (t == null) {
                    ALog.e(LazyLogger.threadTag("DefaultScheduler"), "requestConvert(), convert failed")
                } else {
                    ALog.e(LazyLogger.threadTag("DefaultScheduler"), "requestConvert(), convert failed", t)
                }
            }
        }
    }

    class DebouncedSchedulerFactory : SchedulerFactory {
        override fun create(callback: () -> Unit): Scheduler {
            return PatchProxy.proxy(arrayOf(callback), this, changeQuickRedirect, false, 19571).run {
                if (isSupported) result as Scheduler else DebouncedScheduler(callback)
            }
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
