/*
 * Tags where queue data came from, each tag carrying a string code; fromValue maps a code back to
 * its constant.
 */
package com.talrabex.common.player.queue.load.queue_loader

enum class PlayerDataSource(val value: String) {
    MEMORY("memory"),
    DISK("disk"),
    SERVER("server"),
    UNKNOWN("unknown");

    companion object {
        fun fromValue(value: String?): PlayerDataSource {
            for (it in values()) {
                // Matching is exact and case-sensitive, so "Memory" or null falls through to
                // UNKNOWN.
                if (it.value == value) {
                    return it
                }
            }
            return UNKNOWN
        }
    }
}
