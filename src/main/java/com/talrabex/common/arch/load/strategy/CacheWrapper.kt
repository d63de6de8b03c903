package com.talrabex.common.arch.load.strategy

/**
 * Cache wrapper
 *
 * @param cacheResponse The cache body @param isExpired If the cached data is expired
 */
internal data class CacheWrapper<out T>(val cacheResponse: T, val isExpired: Boolean)
