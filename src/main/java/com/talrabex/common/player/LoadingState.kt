/*
 * Lists player loading states and classifies them. isLoading marks which states count as still
 * loading, and fromCode maps numeric load codes onto a subset of the states.
 */
package com.talrabex.common.player

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class LoadingState {
    LOAD_STATE_PLAYABLE,

    LOAD_STATE_STALLED,

    LOAD_STATE_ERROR,

    LOAD_STATE_PLAY_START,

    LOAD_STATE_RENDER_START,

    LOAD_STATE_NET_FAIL,

    ;

    val isLoading: Boolean
        get() {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18067)
            if (result.isSupported) {
                return result.result as Boolean
            }

            // Only STALLED and PLAY_START count as loading. The when has no else branch, so a new
            // entry will not compile until it is classified here.
            return when (this) {
                LoadingState.LOAD_STATE_STALLED -> true
                LoadingState.LOAD_STATE_PLAY_START -> true
                LoadingState.LOAD_STATE_PLAYABLE -> false
                LoadingState.LOAD_STATE_ERROR -> false
                LoadingState.LOAD_STATE_RENDER_START -> false
                LoadingState.LOAD_STATE_NET_FAIL -> false
            }
        }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        // Maps a load state code: 1 is playable, 2 is stalled, anything else is an error.
        fun fromCode(code: Int): LoadingState {
            // Only PLAYABLE, STALLED or ERROR can come back; for example, code 0 or 3 yields
            // ERROR.
            return when (code) {
                1 -> LoadingState.LOAD_STATE_PLAYABLE
                2 -> LoadingState.LOAD_STATE_STALLED
                else -> LoadingState.LOAD_STATE_ERROR
            }
        }
    }
}
