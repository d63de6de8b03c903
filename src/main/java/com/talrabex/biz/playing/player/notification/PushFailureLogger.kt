/*
 * Serves as the RxJava error Consumer for the notification push stream. Each error it receives is
 * logged at error level, with the throwable attached when it is not null.
 */
package com.talrabex.biz.playing.player.notification

import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog

object PushFailureLogger : io.reactivex.functions.Consumer<Throwable?> {
    private fun logPushFailure(throwable: Throwable?) {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.init()
            }
            if (throwable == null) {
                ALog.e(LazyLogger.buildTag("tag_notification"), "NotificationController-> pushNotification(), failed")
            } else {
                ALog.e(LazyLogger.buildTag("tag_notification"), "NotificationController-> pushNotification(), failed", throwable)
            }
        }
    }

    override fun accept(t: Throwable?) {
        logPushFailure(t)
    }
}
