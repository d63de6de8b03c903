/*
 * Holds a private key-value store named unreadMsgManagerStorage that is created only on first
 * access.
 */
package com.talrabex.biz.me

import android.content.Context
import com.talrabex.common.arch.kv.KvStorageImpl

object UnreadMsgManager {

    private val storage by lazy {
        KvStorageImpl("unreadMsgManagerStorage", Context.MODE_PRIVATE)
    }

    private const val name = "unreadMsgManager"
}
