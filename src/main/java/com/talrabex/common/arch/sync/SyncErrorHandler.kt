/*
 * Turns a sync error into one toast. It shows the server message when the error code is expected
 * and the message is non-empty; otherwise it picks a string resource by error code and falls back
 * to a generic network error.
 */
package com.talrabex.common.arch.sync

import com.talrabex.common.arch.R
import com.talrabex.common.arch.error.BaseLunaError
import com.talrabex.common.arch.error.codes.ErrorCodes
import com.talrabex.common.arch.toast.ToastHelper

object SyncErrorHandler {
    fun showError(lunaError: BaseLunaError, show: Boolean = true) {
        // Passing show = false suppresses the toast entirely.
        if (show.not()) return
        if (ErrorCodes.instance.isExpectedError(lunaError.errorCode) && lunaError.msg.isNullOrEmpty().not()) {
            ToastHelper.showToast(lunaError.msg)
        } else {
            when (lunaError.errorCode) {
                1000013 -> {
                    ToastHelper.showToast(R.string.explore_playlist_add_track_already_in_playlist)
                }
                else -> {
                    ToastHelper.showToast(R.string.arch_error_network_error)
                }
            }
        }
    }
}
