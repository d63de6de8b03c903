/*
 * Contract for the queue screen: render queue data and update load state.
 */
package com.talrabex.biz.playing.queue.queue.view_controller

import com.talrabex.biz.playing.queue.queue.data.QueueHolderData

interface QueueView {
    fun updateLoadState()
    fun renderQueue(queueViewData: QueueHolderData)
}
