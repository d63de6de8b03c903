/*
 * Returns the server observable unchanged; the local observable is ignored and never subscribed
 * here.
 */
package com.talrabex.common.arch.load.strategy

import io.reactivex.Observable

/**
 * Load data only from server
 */
internal class ServerOnlyStrategy : LoadStrategy {
    override fun <T> load(local: Observable<T>, server: Observable<T>): Observable<T> {
        return server
    }
}
