/*
 * Serves as the base for upload tasks, exposed as an Observable of integer progress. Subscribing
 * stores the observer, hands it a disposable that clears every tracked subscription, and then
 * calls doUploadFile. Subclasses report through notifyProgress, notifyError and notifyComplete.
 * These log, flush events on terminal signals, and forward to the observer.
 */
package com.talrabex.common.arch.upload.task

import com.talrabex.common.arch.config.EnvironmentConfig
import com.talrabex.common.arch.upload.internal.GetUploaderInfoResponse
import com.talrabex.common.arch.upload.internal.UploadApi
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.net.retrofit.RetrofitClient
import com.ss.android.agilelogger.ALog
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposables

abstract class UploadTask : Observable<Int>() {
    /**
     * Only the most recent subscriber is kept, so a second subscription redirects all later events
     * to it.
     */
    private var observer: Observer<in Int>? = null

    private val uploadApi: UploadApi = RetrofitClient.createService(UploadApi::class.java)

    private val disposables = CompositeDisposable()

    fun getDisposables(): CompositeDisposable {
        return disposables
    }

    public final override fun subscribeActual(observer: Observer<in Int>) {
        this.observer = observer
        // Disposing clears the composite, which disposes the token request and any child-task
        // subscriptions added through getDisposables.
        observer.onSubscribe(Disposables.fromAction { disposables.clear() })
        doUploadFile()
    }

    abstract fun doUploadFile()

    fun notifyError(error: Throwable) {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.e(LazyLogger.threadTag(TAG), "notifyError", error)
        }
        // Terminal signals flush subclass events before reaching the observer; progress signals do
        // not flush.
        flushEvents()
        observer?.onError(error)
    }

    fun notifyProgress(progress: Int) {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.threadTag(TAG), "notifyProgress, progress: $progress")
        }
        observer?.onNext(progress)
    }

    fun notifyComplete() {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.threadTag(TAG), "notifyComplete")
        }
        flushEvents()
        observer?.onComplete()
    }

    open fun flushEvents() {

    }

    fun getUploadToken(): Observable<GetUploaderInfoResponse> {
        return uploadApi.getVideoUploadToken("")
    }

    fun getEnableHttps(): Int {
        // Returns 0 when EnvironmentConfig.isBoe is set and 1 otherwise; uploaders receive it as
        // their HTTPS setting.
        return if (EnvironmentConfig.isBoe) 0 else 1
    }

    companion object {
        const val TAG = "UploadService"
    }
}
