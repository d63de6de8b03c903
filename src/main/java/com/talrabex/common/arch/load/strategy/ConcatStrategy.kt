/*
 * Emits local items then server items; local errors just end the local part, and server errors are
 * dropped once local has emitted.
 */
package com.talrabex.common.arch.load.strategy

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.util.concurrent.Callable

/**
 * Return cached data first, and fresh server data followed. No error fall back
 */
internal class ConcatStrategy : LoadStrategy {
    override fun <T> load(local: Observable<T>, server: Observable<T>): Observable<T> {
        var emitted = false
        // Deferred so the flag is read when the server part starts; for example, one cached item
        // followed by a network error completes normally.
        val serverAfterCache: Observable<T> = Observable.defer(Callable {
            if (emitted) {
                server.onErrorResumeNext(Observable.empty<T>())
            } else {
                server
            }
        })
        return Observable.concat(local.doOnSubscribe { emitted = false }.doOnNext(Consumer { emitted = true }).onErrorResumeNext(Observable.empty<T>()), serverAfterCache)
    }
}
