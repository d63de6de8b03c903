/*
 * Ways a stall can end, each with the string used to serialize it; fromValue returns null for a
 * null or unknown string.
 */
package com.talrabex.biz.playing.player.tea.performance.av.block

enum class BlockFinishReason(val value: String) {
    PLAY_RESUME("play_resume"),

    PLAY_SHIFT("play_shift"),

    PLAY_ERROR("play_error");

    companion object {
        fun fromValue(value: String?): BlockFinishReason? {
            return values().find { it.value == value }
        }
    }
}
