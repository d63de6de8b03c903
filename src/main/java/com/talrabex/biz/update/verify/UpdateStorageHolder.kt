/*
 * Lazily creates a private key-value storage the first time it is accessed.
 */
package com.talrabex.biz.update.verify

import com.talrabex.common.arch.kv.KvStorageImpl

object UpdateStorageHolder {
    private val storage by lazy { KvStorageImpl("update_storage", 0) }
}
