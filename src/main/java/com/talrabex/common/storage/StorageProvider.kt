package com.talrabex.common.storage

import io.reactivex.Observable

interface StorageProvider {
    /**
     * Storage arrives through the returned Observable rather than being returned directly.
     */
    fun observeStorage(lazy: Boolean): Observable<Storage>
}
