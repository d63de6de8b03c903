/*
 * Holds one track row for a diffing adapter list. isSameItem matches rows by view type, playable
 * id and queue position. hasSameContent compares the displayed fields and the pin flag.
 * payloadFrom reports only the fields that differ, so a row can be partly rebound.
 */
package com.talrabex.biz.playing.queue.queue.data

import com.talrabex.common.ui.e2v.diff.DiffItem

open class TrackItem(
    val queueViewType: QueueViewType,
    val playableId: String,
    val indexInRealPlayQueue: Int,
    val title: String,
    val subtitle: CharSequence,
    val coverUrl: String,
    private var isPinned: Boolean = false
) : BaseQueueItem(queueViewType.ordinal) {

    /**
     * Pin state is mutable, so changing it alters the outcome of the next diff.
     */
    fun setPinned(isPinned: Boolean) {
        this.isPinned = isPinned
    }

    fun isPinned() = isPinned

    // Holds only the values that changed; unchanged ones are null.
    class ChangePayload(
        val newTitle: String?,
        val newSubTitle: CharSequence?,
        val newCoverUrl: String?,
        val newIsSwipingLeft: Boolean?,
    )

    /**
     * Position is part of identity, so one playable at two queue indices counts as two items.
     */
    override fun isSameItem(oldData: DiffItem): Boolean {
        if (oldData !is TrackItem) return false

        return queueViewType == oldData.queueViewType
                && playableId == oldData.playableId
                && indexInRealPlayQueue == oldData.indexInRealPlayQueue
    }

    override fun hasSameContent(oldData: DiffItem): Boolean {
        if (oldData !is TrackItem) return false

        return title == oldData.title
                && subtitle == oldData.subtitle
                && coverUrl == oldData.coverUrl
                && isPinned == oldData.isPinned
    }

    /**
     * If only the title changed, the payload holds the new title and three nulls. The pin flag
     * goes into newIsSwipingLeft.
     */
    override fun payloadFrom(index: Int, oldData: DiffItem): Any? {
        if (oldData !is TrackItem) return null

        return ChangePayload(
            takeIf { oldData.title != title }?.title,
            takeIf { oldData.subtitle != subtitle }?.subtitle,
            takeIf { oldData.coverUrl != coverUrl }?.coverUrl,
            takeIf { oldData.isPinned != isPinned }?.isPinned,
        )
    }
}
