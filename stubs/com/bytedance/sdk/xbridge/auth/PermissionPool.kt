// Stand-in (BDX bridge SDK, not served): the access level of each method in one namespace.
package com.bytedance.sdk.xbridge.auth

import java.util.concurrent.ConcurrentHashMap

class PermissionPool {
    enum class Access(val value: String) {
        PUBLIC("public"), PROTECT("protected"), PRIVATE("private"), SECURE("secure")
    }

    private val accesses = ConcurrentHashMap<String, Access>()

    fun add(name: String, value: String) {
        Access.values().firstOrNull { it.value == value }?.let { accesses[name] = it }
    }

    fun getAccess(name: String): Access? = accesses[name]
}
