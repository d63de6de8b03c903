package com.talrabex.common.arch.error.codes

/**
 * Codes after which a cached copy must not stand in for the failed request: 1000005, the code
 * that also clears the cache (ErrorConverter.maybeClearCache).
 */
object NoCacheErrorCodes {
    val instance: NoCacheErrorCodes
        get() = this

    private val codes = setOf(1000005)

    fun contains(code: Int): Boolean = code in codes
}
