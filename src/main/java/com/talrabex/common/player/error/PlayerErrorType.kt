/*
 * Enumerates player error categories with their string codes.
 */
package com.talrabex.common.player.error

enum class PlayerErrorType(val value: String) {
    ENGINE("engine"),
    VIDEO_STATUS("video_status"),
    MOBILE_NOT_ALLOW("mobile_not_allow"),
    UNKNOWN("unknown");

    companion object {
        /**
         * Null or unmatched input, such as "timeout", falls back to UNKNOWN, so this never returns
         * null.
         */
        fun fromValue(value: String?): PlayerErrorType {
            for (item in values()) {
                if (item.value == value) return item
            }

            return UNKNOWN
        }
    }
}
