package com.talrabex.biz.me.tab.musician.load

import com.talrabex.common.arch.error.ErrorConverter
import com.talrabex.common.arch.load.LoadState

object LoadStateMapper {

    /**
     * The throwable is converted first so every failure is matched by its error code; two codes
     * share the network-error state.
     */
    fun toLoadState(throwable: Throwable): LoadState {
        val lunaError = ErrorConverter.toLunaError(throwable)
        // Some error codes have a predefined state; everything else carries the error itself
        return when (lunaError.errorCode) {
            1000005 -> LoadState.networkError()
            2000000 -> LoadState.noContent()
            2100101 -> LoadState.networkError()
            else -> LoadState(false, lunaError)
        }
    }

}
