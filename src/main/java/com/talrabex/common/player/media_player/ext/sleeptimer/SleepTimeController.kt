/*
 * Counts down a sleep timer once per second on the PlayerExecutor scheduler and pauses the Player
 * when it runs out. startSleepTimer stores the total, restarts the ticker and notifies the
 * listener with a set and then a tick. Each tick subtracts the elapsed seconds from the total,
 * stores the result and notifies a tick. When elapsed reaches the total, onSleepFinished stops the
 * ticker, pauses, clears both values and sends a set with null. totalTime is shared state: ticks
 * read it, and start and finish write it.
 */
package com.talrabex.common.player.media_player.ext.sleeptimer

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.player.executor.PlayerExecutor
import com.talrabex.common.player.media_player.impl.PlayerServiceProvider
import com.talrabex.common.player.media_player.playback.Player
import com.ss.android.agilelogger.ALog
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class SleepTimeController : PlayerServiceProvider(), SleepTimeTracker {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Compared with elapsed seconds, so it counts in seconds; null means no countdown is active.
     */
    private var totalTime: Long? = null
    /**
     * Last remaining value: the total at start, updated on each tick and cleared at finish.
     */
    private var remainingTime: Long? = null
    private var ticker: Disposable? = null
    /**
     * destroy sets this to null, and after that every notification is dropped until setListener is
     * called.
     */
    private var listener: SleepTimeListener? = SleepTimeListenerAdapter()

    private fun startTicker() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18353).isSupported) {
            return
        }
        ticker?.dispose()
        val executor = getExtension(PlayerExecutor::class.java)
        // Without a PlayerExecutor no ticker runs, so the countdown never advances and the Player
        // is never paused.
        if (executor != null) {
            // The interval emits 0, 1, 2, ... so the elapsed seconds are the value plus one
            ticker = Observable.interval(1L, TimeUnit.SECONDS)
                .observeOn(executor.getScheduler())
                .subscribe(Consumer<Long> { tickRemaining(it + 1L) }, SleepTimeErrorHandler.instance)
        }
    }

    /**
     * With a total of 3, elapsed 1 and 2 report remaining 2 and 1, and elapsed 3 finishes.
     * Listeners never get a tick of 0, and the pause comes 3 seconds after start.
     */
    private fun tickRemaining(elapsed: Long) {
        if (PatchProxy.proxy(arrayOf<Any?>(elapsed), this, changeQuickRedirect, false, 18352).isSupported) {
            return
        }
        val total = totalTime
        // A null total, as when startSleepTimer(null) was called, stops the ticker on the first
        // tick without notifying anyone.
        if (total == null) {
            ticker?.dispose()
        } else if (elapsed >= total) {
            onSleepFinished()
        } else {
            val remaining = total - elapsed
            remainingTime = remaining
            notifyRemainingTimeTick(remaining)
        }
    }

    private fun onSleepFinished() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18350).isSupported) {
            return
        }
        // Disposing first keeps further ticks from arriving after the pause.
        ticker?.dispose()
        getExtension(Player::class.java)?.pause()
        totalTime = null
        remainingTime = null
        // The end is signalled only through set with null, with no final tick.
        notifyRemainingTimeSet(null)
    }

    private fun notifyRemainingTimeTick(time: Long?) {
        if (PatchProxy.proxy(arrayOf<Any?>(time), this, changeQuickRedirect, false, 18355).isSupported) {
            return
        }
        listener?.onRemainingTimeTick(time)
    }

    private fun notifyRemainingTimeSet(time: Long?) {
        if (PatchProxy.proxy(arrayOf<Any?>(time), this, changeQuickRedirect, false, 18356).isSupported) {
            return
        }
        listener?.onRemainingTimeSet(time)
    }

    override fun getRemainingTime(): Long? {
        return remainingTime
    }

    override fun getTotalTime(): Long? {
        return totalTime
    }

    override fun destroy() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18354).isSupported) {
            return
        }
        super<PlayerServiceProvider>.destroy()
        ticker?.dispose()
        listener = null
    }

    override fun setListener(listener: SleepTimeListener) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 18349).isSupported) {
            return
        }
        this.listener = listener
    }

    override fun startSleepTimer(totalTime: Long?) {
        if (PatchProxy.proxy(arrayOf<Any?>(totalTime), this, changeQuickRedirect, false, 18348).isSupported) {
            return
        }
        // Calling this again replaces a running countdown, because startTicker disposes the old
        // ticker and elapsed counts from 1 again.
        this.totalTime = totalTime
        this.remainingTime = totalTime
        startTicker()
        // Set comes before tick, so listeners see the new total before its first tick value, which
        // is the same number.
        notifyRemainingTimeSet(totalTime)
        notifyRemainingTimeTick(totalTime)
    }

    class SleepTimeErrorHandler : Consumer<Throwable> {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null

            @JvmField
            val instance = SleepTimeErrorHandler()
        }

        /**
         * Logs ticker errors only when the log level allows ERROR, initializing LazyLogger first
         * if needed; RxJava has already ended the ticker by then.
         */
        override fun accept(throwable: Throwable?) {
            if (PatchProxy.proxy(arrayOf<Any?>(throwable), this, changeQuickRedirect, false, 18347).isSupported) {
                return
            }
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                if (throwable == null) {
                    ALog.e(LazyLogger.getTag("SleepTimeController"), "SleepTimeController -> startTimer error")
                } else {
                    ALog.e(LazyLogger.getTag("SleepTimeController"), "SleepTimeController -> startTimer error", throwable)
                }
            }
        }
    }
}
