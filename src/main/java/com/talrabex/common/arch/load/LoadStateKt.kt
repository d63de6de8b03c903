/*
 * Turns throwables and player states into LoadState and shows a view from it.
 */
package com.talrabex.common.arch.load

import android.view.View
import com.talrabex.common.arch.error.ErrorFactory
import com.talrabex.common.arch.error.toLunaError
import com.talrabex.common.player.queue.PlayerLoadState
import com.talrabex.common.util.ext.view.setVisible

/**
 * False only for states equal to unknownError or loading.
 */
val LoadState.isErrorState:Boolean
        get() = this != LoadState.unknownError && this != LoadState.loading

/**
 * Shown only for states equal to unknownError; otherwise gonePlaceHolder picks how the view hides.
 */
fun View.showByState(state: LoadState, gonePlaceHolder:Int = View.GONE) {
    setVisible(state == LoadState.unknownError, gonePlaceHolder)
}

/**
 * Codes in the first list keep their own error, 2000000 and 2100205 both give serverError, and,
 * for example, code 2100101 gives error2100101 while any other code gives error2000001.
 */
inline fun Throwable.toLoadState(): LoadState {
    val lunaError = this.toLunaError()
    return when (lunaError.errorCode) {
        1000020, 1000045, 1000018, 1000046, 1000022, 1000048 -> LoadState(false, lunaError)
        2000000,
        2100205 -> LoadState.serverError
        2100101 -> LoadState.error2100101
        else -> LoadState.error2000001
    }
}

/**
 * A null player error falls back to code 1000000.
 */
fun PlayerLoadState.toLoadState():LoadState {
    return LoadState(this.isLoading,this.error?.toLunaError()?: ErrorFactory.createSimpleError(1000000))
}
