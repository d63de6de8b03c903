/*
 * Callback for load-state changes, implemented by LoadStateController to update its view.
 */
package com.talrabex.biz.search.result.loadstate

import com.talrabex.common.arch.load.LoadState

interface LoadStateListener {

    fun onLoadStateChanged(loadState: LoadState)
}
