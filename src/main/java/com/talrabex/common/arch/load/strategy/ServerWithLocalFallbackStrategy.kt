/*
 * Emits the server's items. On a server error that ErrorConverter.canUseCache accepts, it switches
 * to local; otherwise it passes the error on.
 */
package com.talrabex.common.arch.load.strategy

import com.talrabex.common.arch.error.ErrorConverter
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * Trying get fresh data from server, and get from cache if network error occurred
 */
internal class ServerWithLocalFallbackStrategy : LoadStrategy {
    override fun <T> load(local: Observable<T>, server: Observable<T>): Observable<T> {
        return server.onErrorResumeNext(Function<Throwable, ObservableSource<out T>> { serverError ->
            if (ErrorConverter.canUseCache(serverError)) {
                // If local also fails, the original server error is reported, not the local one.
                local.onErrorResumeNext(Observable.error<T>(serverError))
            } else {
                Observable.error<T>(serverError)
            }
        })
    }
}
