/*
 * Decides whether playback may start or resume: with debug on both checks return true, otherwise a
 * null source gets false and any other source gets true. Each check also clears its own pending
 * flag, A for start and B for resume.
 */
package com.talrabex.biz.playing

import com.talrabex.biz.playing.common.config.DebugConfigHolder
import com.talrabex.common.player.PlaySource

/**
 * PlayGuard decides whether playback may start or resume for a given source.
 */
object PlayGuard {
    private var pendingFlagA: Boolean = false
    private var pendingFlagB: Boolean = false
    /**
     * Read once when the object is first used, so later changes to the debug config are not seen.
     */
    private val debugEnabled: Boolean = DebugConfigHolder.isDebugEnabled()

    fun canStart(source: PlaySource?): Boolean {
        if (debugEnabled) return true
        if (source == null) return false
        if (!isAllowed(source)) return true
        if (pendingFlagA) {
            pendingFlagA = false
        }
        return true
    }

    fun canResume(source: PlaySource?): Boolean {
        if (debugEnabled) return true
        if (source == null) return false
        if (!isAllowed(source)) return true
        if (pendingFlagB) {
            pendingFlagB = false
        }
        return true
    }

    private fun isAllowed(source: PlaySource): Boolean {
        return true
    }
}
