/*
 * Polls the Player position every 50 ms on the PlayerExecutor scheduler and reports changes to one
 * PlaybackTimeListener. start disposes any running timer, seeds lastPosition from the Player if it
 * is unset, then subscribes. Each tick runs updatePosition, which reports every change as an
 * update and, once the position has moved 500 or more from lastPosition, reports a delta and a set
 * and moves the baseline. refresh reports the current position at once and rebases. reset clears
 * the baseline, while stop and destroy dispose the timer. Each overridden method except reset
 * returns early when PatchProxy.proxy reports the call as supported.
 */
package com.talrabex.common.player.media_player.ext.playbacktime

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

class PlaybackTimeController : PlayerServiceProvider(), PlaybackTimeTracker {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Baseline for jump detection. Small moves leave it unchanged, so drift adds up. With a
     * baseline of 1000, ticks at 1200 and 1400 are reported only as updates, while a tick at 1500
     * reports delta 500 and makes 1500 the new baseline.
     */
    private var lastPosition: Int? = null
    private var listener: PlaybackTimeListener? = null
    /**
     * The one polling subscription; start disposes the old one first, so repeated calls never
     * stack timers.
     */
    private var timerDisposable: Disposable? = null

    override fun destroy() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18341).isSupported) {
            return
        }
        timerDisposable?.dispose()
        super<PlayerServiceProvider>.destroy()
    }

    override fun reset() {
        // While this is null, every tick returns early without reporting until start or refresh
        // sets a baseline again.
        this.lastPosition = null
    }

    override fun setListener(listener: PlaybackTimeListener) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 18336).isSupported) {
            return
        }
        this.listener = listener
    }

    override fun start() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18339).isSupported) {
            return
        }
        timerDisposable?.dispose()
        // The baseline is kept across stop and start, so a jump made while stopped is reported on
        // the first tick after restarting.
        if (lastPosition == null) {
            lastPosition = getExtension(Player::class.java)?.getCurrentPosition()
        }
        val executor = getExtension(PlayerExecutor::class.java)
        // Without a PlayerExecutor no timer runs, though the baseline has already been seeded.
        if (executor != null) {
            // Polls the playback position every 50 ms
            timerDisposable = Observable.interval(50L, TimeUnit.MILLISECONDS)
                .observeOn(executor.getScheduler())
                .subscribe(Consumer<Long> { updatePosition() }, PlaybackTimeErrorHandler.instance)
        }
    }

    override fun stop() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18342).isSupported) {
            return
        }
        timerDisposable?.dispose()
    }

    override fun refresh() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18340).isSupported) {
            return
        }
        // With no current playable, nothing is reported and the baseline is left as it was.
        val playable = getExtension(Player::class.java)?.getCurrentPlayable() ?: return
        // A missing Player yields -1 and negative positions clamp to 0, so listeners never get a
        // negative position.
        val position = (getExtension(Player::class.java)?.getCurrentPosition() ?: -1).coerceAtLeast(0)
        lastPosition = position
        // refresh reports an update and a set but never a delta, even when the position jumped.
        listener?.onPositionUpdated(playable, position.toLong())
        listener?.onPositionSet(playable, position.toLong())
    }

    private fun updatePosition() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18338).isSupported) {
            return
        }
        val playable = getExtension(Player::class.java)?.getCurrentPlayable() ?: return
        // No baseline, for example after reset, means nothing is reported.
        val last = lastPosition ?: return
        val position = (getExtension(Player::class.java)?.getCurrentPosition() ?: -1).coerceAtLeast(0)
        if (position == last) {
            return
        }
        listener?.onPositionUpdated(playable, position.toLong())
        // Negative for backward seeks; the threshold compares the absolute value, so jumps either
        // way count.
        val delta = position - last
        // A jump of at least 500 ms is reported as a new position
        if (Math.abs(delta) >= 500L) {
            listener?.onPositionDelta(playable, delta.toLong())
            listener?.onPositionSet(playable, position.toLong())
            lastPosition = position
        }
    }

    /**
     * Logs timer errors only when the log level allows ERROR, initializing LazyLogger first if
     * needed; one shared instance serves all controllers.
     */
    class PlaybackTimeErrorHandler : Consumer<Throwable> {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null

            @JvmField
            val instance = PlaybackTimeErrorHandler()
        }

        override fun accept(throwable: Throwable?) {
            if (PatchProxy.proxy(arrayOf<Any?>(throwable), this, changeQuickRedirect, false, 18335).isSupported) {
                return
            }
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                if (throwable == null) {
                    ALog.e(LazyLogger.getTag("PlaybackTimeController"), "PlaybackTimeController -> startFastTimer error")
                } else {
                    ALog.e(LazyLogger.getTag("PlaybackTimeController"), "PlaybackTimeController -> startFastTimer error", throwable)
                }
            }
        }
    }
}
