/*
 * Lets the history controller push a LoadState to whatever view shows it.
 */
package com.talrabex.biz.search.history.history_delegate.view_controller.a

import com.talrabex.common.arch.load.LoadState

interface LoadStateBinder {
    fun setLoadState(loadState: LoadState)
}
