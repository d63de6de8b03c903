package com.talrabex.biz.explore.common.state

import com.talrabex.common.arch.error.ErrorConverter
import com.talrabex.common.arch.load.LoadState

object LoadStateMapper {

    /**
     * Network and server failures reuse shared states, so their original error details are
     * dropped.
     */
    fun toLoadState(throwable: Throwable): LoadState {
        val lunaError = ErrorConverter.toLunaError(throwable)
        // known error codes map to shared states, any other error is wrapped as is
        return when (lunaError.errorCode) {
            2000000 -> LoadState.serverError
            2100101 -> LoadState.error2100101
            else -> LoadState(false,lunaError)
        }
    }

}
