// Stand-in (BDX bridge SDK, not served).
package com.bytedance.sdk.xbridge.auth

interface ILocalStorage {
    fun read(key: String): String?
    fun write(key: String, value: String)
}
