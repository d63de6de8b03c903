/*
 * Names three loop modes by string value and maps each one to a player list loop mode.
 */
package com.talrabex.common.player.queue.mode

import com.talrabex.common.player.PlayableListLoopMode

enum class QueueLoopMode(val value: String) {
    /**
     * 单曲循环
     */
    SINGLE("single"),

    /**
     * 列表循环
     */
    LIST("list"),

    /**
     * 随机播放
     */
    SHUFFLE("shuffle");

    fun toPlayableListLoopMode(isLinearLoop: Boolean): PlayableListLoopMode {
        // A linear loop overrides the mode, so SHUFFLE with isLinearLoop true still gives LINEAR;
        // otherwise SINGLE and LIST both map to LIST_LOOP.
        return if (isLinearLoop) {
            PlayableListLoopMode.LINEAR
        } else {
            when (this) {
                SINGLE, LIST -> PlayableListLoopMode.LIST_LOOP
                SHUFFLE -> PlayableListLoopMode.SHUFFLE_LOOP
            }
        }
    }

    companion object {
        private val DEFAULT = LIST
        fun getDefault(): QueueLoopMode =
            DEFAULT

        fun fromValue(value: String): QueueLoopMode? {
            // Returns null for unknown strings or strings with different case, for example
            // "Shuffle".
            return values().firstOrNull { it.value == value }
        }
    }
}
