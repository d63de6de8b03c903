/*
 * Load state with the list of rows ready for the queue adapter.
 */
package com.talrabex.biz.playing.queue.queue.data

import com.talrabex.common.arch.load.LoadState

class QueueHolderData(
    val loadState: LoadState,
    val queueHolderDataList: List<BaseQueueItem>,
)
