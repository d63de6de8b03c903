package com.talrabex.common.arch.load.strategy

import io.reactivex.Observable

/**
 * Load data from cache first, and get fresh data only when no cache found
 */
internal class LocalWithServerFallbackStrategy : LoadStrategy {
    override fun <T> load(local: Observable<T>, server: Observable<T>): Observable<T> {
        // Server is subscribed only when local errors; an empty local just completes.
        return local.onErrorResumeNext(server)
    }
}
