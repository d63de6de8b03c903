/*
 * Feed type strings to kinds; exact match, null or unknown value gives null.
 */
package com.talrabex.biz.playing.net

enum class NetFeedItemType(val value: String) {
    TRACK("track");

    companion object {
        fun fromValue(value: String?): NetFeedItemType? {
            return NetFeedItemType.values().firstOrNull { it.value == value }
        }
    }
}
