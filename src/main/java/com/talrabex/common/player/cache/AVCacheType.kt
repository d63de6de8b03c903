/*
 * Maps cache-type strings to enum constants; fromValue matches exact, case-sensitive values and
 * returns null when nothing matches.
 */
package com.talrabex.common.player.cache

enum class AVCacheType(val value: String) {
    UNKNOWN("unknown"),
    ONLINE("online"),
    LOCAL("local"),
    CACHE("cache");

    companion object {
        fun fromValue(value: String): AVCacheType? {
            for (item in values()) {
                if (item.value == value) return item
            }
            return null
        }
    }
}
