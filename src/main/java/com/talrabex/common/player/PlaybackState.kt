/*
 * Names playback states with string values and tells which of them count as playing.
 */
package com.talrabex.common.player

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class PlaybackState(val value: String) {

    PLAYBACK_STATE_START("start"),

    PLAYBACK_STATE_PLAYING("playing"),

    PLAYBACK_STATE_PAUSED("paused"),

    PLAYBACK_STATE_STOPPED("stopped"),

    PLAYBACK_STATE_ERROR("error"),

    ;

    fun isPlayingState(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18086)
        if (result.isSupported) {
            return result.result as Boolean
        }

        // START counts as playing alongside PLAYING, while PAUSED, STOPPED and ERROR do not.
        // Because the when is exhaustive, any new entry must be classified here before the code
        // compiles.
        return when (this) {
            PLAYBACK_STATE_START -> true
            PLAYBACK_STATE_PLAYING -> true
            PLAYBACK_STATE_PAUSED -> false
            PLAYBACK_STATE_STOPPED -> false
            PLAYBACK_STATE_ERROR -> false
        }
    }
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
