/*
 * Adds to QueueListener a callback that takes a playableId and four Int state flags.
 */
package com.talrabex.biz.playing.queue.queue.view_controller.recycler_view

interface QueueItemStateListener : QueueListener {
    fun updateItemState(
        playableId: String,
        isFav: Int,
        isLiked: Int,
        isCollected: Int,
        isPinned: Int
    )


}
