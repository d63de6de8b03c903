/*
 * Exposes the download service through one top-level function and an object whose three members
 * all call it. Every access repeats the e.a().a call, with no caching. A null result is logged at
 * error level through ALog when the LazyLogger level allows.
 */
package com.talrabex.biz.download

import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import com.ss.android.ugc.aweme.framework.services.e

fun getDownloadService(): IDownloadService? {
    var downloadService = e.a().a(IDownloadService::class.java)
    if (downloadService == null) {
        var TAG = LazyLogger.formatTag("IDebugServices")
        if (LazyLogger.getLogLevel().compareTo(LazyLogger.LogLevel.ERROR) <= 0) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.e(LazyLogger.formatTag(TAG), "getDebugService return null")
        }
    }
    return downloadService
}

/**
 * The callers' holder of the download service: every member answers [getDownloadService].
 */
object DownloadServiceProvider {
    /**
     * JvmName compiles this getter as downloadService(), because the default getDownloadService()
     * would clash with the member function of that name below.
     */
    @get:JvmName("downloadService")
    val downloadService: IDownloadService?
        get() = com.talrabex.biz.download.getDownloadService()

    /**
     * The fully qualified name calls the top-level function; an unqualified call would resolve to
     * this member and recurse.
     */
    fun getDownloadService(): IDownloadService? = com.talrabex.biz.download.getDownloadService()

    fun getFeatureDownloadService(): IDownloadService? = getDownloadService()
}
