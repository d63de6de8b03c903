/*
 * Translates list loop modes into queue loop modes. Each mode carries a string value, and
 * LIST_LOOP is the default returned by getDefault.
 */
package com.talrabex.common.player

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.player.queue.mode.QueueLoopMode

enum class PlayableListLoopMode(val value: String) {
    LIST_LOOP("loop"), // 列表循环
    SHUFFLE_LOOP("shuffle"), // 随机播放
    LINEAR("linear");

    fun toQueueLoopMode(isSingleLoop: Boolean): QueueLoopMode {
        val result = PatchProxy.proxy(arrayOf<Any?>((if (isSingleLoop) 1 else 0).toByte()), this, changeQuickRedirect, false, 18082)
        if (result.isSupported) {
            return result.result as QueueLoopMode
        }

        // Single loop takes priority over any list mode: SHUFFLE_LOOP with isSingleLoop true still
        // yields SINGLE.
        if (isSingleLoop) {
            return QueueLoopMode.SINGLE
        }
        return when (this) {
            PlayableListLoopMode.LIST_LOOP -> QueueLoopMode.LIST
            PlayableListLoopMode.SHUFFLE_LOOP -> QueueLoopMode.SHUFFLE
            // LINEAR maps to LIST, the same as LIST_LOOP, so the two cannot be told apart after
            // conversion.
            PlayableListLoopMode.LINEAR -> QueueLoopMode.LIST

        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private val DEFAULT: PlayableListLoopMode = PlayableListLoopMode.LIST_LOOP

        fun getDefault(): PlayableListLoopMode {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18079)
            if (result.isSupported) {
                return result.result as PlayableListLoopMode
            }

            return DEFAULT
        }
    }
}
