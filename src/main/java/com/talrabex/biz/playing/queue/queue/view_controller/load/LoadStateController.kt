/*
 * Lets the queue view set a load state and detach it.
 */
package com.talrabex.biz.playing.queue.queue.view_controller.load

import com.talrabex.common.arch.load.LoadState

interface LoadStateController {
    fun setLoadState(loadState: LoadState)
    fun detach()
}
