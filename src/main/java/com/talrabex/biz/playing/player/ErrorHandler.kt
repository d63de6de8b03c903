/*
 * Converts any throwable to a BaseLunaError and toasts its string form, returning early for the
 * two error codes that isIgnorableError matches.
 */
package com.talrabex.biz.playing.player

import com.bytedance.services.apm.api.a_2
import com.talrabex.biz.playing.R
import com.talrabex.common.arch.error.BaseLunaError
import com.talrabex.common.arch.error.toLunaError
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.util.ext.getString4

internal object ErrorHandler {
    fun handleError(e: Throwable) {
        val lunaError = e.toLunaError()

        if (isIgnorableError(lunaError)) {
            return
        }

        var errorMsg = lunaError.toString()

        // An empty message is wrapped in an IllegalArgumentException with the error as its cause
        // and handed to a_2.a. It is then replaced by the generic play-failed text, so the toast
        // is never blank.
        if (errorMsg.isEmpty()) {
            val exception = IllegalArgumentException("error msg is empty")
            exception.initCause(lunaError)
            a_2.a(exception)
            errorMsg = R.string.player_play_failed.getString4()
        }

        val cause: String? = lunaError.cause?.toString()

        ToastHelper.showToast(errorMsg)
    }

    private fun isIgnorableError(e: BaseLunaError): Boolean {
        val code = e.errorCode
        return code == 1000010 || code == 1000048
    }
}
