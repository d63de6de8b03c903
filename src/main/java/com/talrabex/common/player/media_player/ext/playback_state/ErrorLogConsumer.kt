/*
 * Shared RxJava error consumer that writes a failed final-playback-state publication to ALog under
 * the FinalPlaybackStateController tag.
 */
package com.talrabex.common.player.media_player.ext.playback_state

import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import io.reactivex.functions.Consumer

class ErrorLogConsumer<T> private constructor(): Consumer<T?> {
    override fun accept(throwable: T?) {
        // The cast assumes each emitted value is a Throwable or null, which matches the Throwable?
        // type of the shared instance below.
        logError(throwable as Throwable?)
    }

    fun logError(e: Throwable?){
        // Logs only when the log level admits errors, and initialises the logger first if needed;
        // a null error is logged without a stack trace.
        if (LazyLogger.logLevel <= LazyLogger.LogLevel.ERROR) {
            if (!LazyLogger.isInited()) {
                LazyLogger.init()
            }
            if (e == null) {
                ALog.e(
                    LazyLogger.buildTag("FinalPlaybackStateController"),
                    "FinalPlaybackStateController -> maybeScheduleNotifyFinalPlaybackState() error"
                )
            } else {
                ALog.e(
                    LazyLogger.buildTag("FinalPlaybackStateController"),
                    "FinalPlaybackStateController -> maybeScheduleNotifyFinalPlaybackState() error",
                    e
                )
            }
        }
    }
    companion object {
        val instance = ErrorLogConsumer<Throwable?>()
    }
}
