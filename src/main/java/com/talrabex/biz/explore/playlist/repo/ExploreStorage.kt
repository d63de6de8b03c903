/*
 * Hands out one lazily built key-value storage whose name carries the user id read when this
 * object first initializes.
 */
package com.talrabex.biz.explore.playlist.repo

import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.kv.KvStorageImpl

object ExploreStorage {
    private val storageName = "explore_storage_" + AccountManager.getUserId()

    private val storageLazy by lazy { KvStorageImpl(storageName, 0) }

    internal fun getCache(): KvStorageImpl {
        return storageLazy
    }
}
