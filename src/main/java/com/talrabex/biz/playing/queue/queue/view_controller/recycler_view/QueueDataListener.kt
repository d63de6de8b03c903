/*
 * A contract for handing a new list of queue items to a consumer.
 */
package com.talrabex.biz.playing.queue.queue.view_controller.recycler_view

import com.talrabex.biz.playing.queue.queue.data.BaseQueueItem

interface QueueDataListener {

    fun submitItems(items: List<BaseQueueItem>)

}
