/*
 * Names where loaded data came from: the server or the cache.
 */
package com.talrabex.common.arch.load

enum class DataSource {
    SERVER,
    CACHE
}
