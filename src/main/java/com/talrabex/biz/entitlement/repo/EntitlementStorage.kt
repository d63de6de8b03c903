/*
 * Keeps one private key-value store per process, named from the account user id read once when the
 * object first initializes.
 */
package com.talrabex.biz.entitlement.repo

import android.content.Context
import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.kv.KvStorageImpl

object EntitlementStorage{

    private val STORAGE_NAME = "entitlement_storage_" + AccountManager.getUserId()

    private val storage: KvStorageImpl by lazy { KvStorageImpl(STORAGE_NAME, Context.MODE_PRIVATE) }

    internal fun get(): KvStorageImpl {
        return storage
    }
}
