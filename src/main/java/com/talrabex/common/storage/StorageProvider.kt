package com.talrabex.common.storage

import io.reactivex.Observable as q

interface StorageProvider {
    /**
     * Storage arrives through the returned q rather than being returned directly.
     */
    fun observeStorage(lazy: Boolean): q<Storage>
}
