/*
 * An RxJava error consumer that makes sure the logger is initialized and writes one fixed error
 * message, but only when the configured log level allows ERROR entries.
 */
package com.talrabex.biz.playing.play_page.title.main.tabs

import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog

import io.reactivex.functions.Consumer

internal object ErrorLogConsumer : Consumer<Throwable> {

    override fun accept(throwable: Throwable?) {
        logError(throwable)
    }

    private fun logError(throwable: Throwable?) {
        if (LazyLogger.logLevel <= LazyLogger.LogLevel.ERROR) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.checkInit()
            }
            // A null throwable is logged as the message alone, and a non-null one is attached to
            // the entry.
            if (throwable == null) {
                ALog.e(LazyLogger.threadTag("UriExt"), "TitleTabsViewModel -> getLastPlaySourceObservable error")
            } else {
                ALog.e(LazyLogger.threadTag("UriExt"), "TitleTabsViewModel -> getLastPlaySourceObservable error", throwable)
            }
        }
    }

}
