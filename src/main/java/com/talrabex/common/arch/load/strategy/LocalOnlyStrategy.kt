/*
 * Returns the local observable unchanged; the server observable is ignored and never subscribed
 * here.
 */
package com.talrabex.common.arch.load.strategy

import io.reactivex.Observable

/**
 * Load data only from cache
 */
internal class LocalOnlyStrategy : LoadStrategy {
    override fun <T> load(local: Observable<T>, server: Observable<T>): Observable<T> {
        return local
    }
}
