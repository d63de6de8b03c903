/*
 * Wraps a track and its view data as a list item of type 2 and tells the diff step how items
 * compare: identity by track, content and payloads by view data.
 */
package com.talrabex.biz.me.tab.musician.list.track

import com.talrabex.biz.me.tab.musician.list.MusicianItem
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.ui.e2v.diff.DiffItem

/**
 * 歌曲的数据，类型为 2
 */
class TrackItemData(
    val viewData: TrackViewData,
    val track: Track
) : MusicianItem(2) {

    override fun isSameItem(oldData: DiffItem): Boolean {
        val oldItem = oldData as? TrackItemData
        return oldItem?.track == track
    }

    override fun hasSameContent(oldData: DiffItem): Boolean {
        val oldItem = oldData as? TrackItemData
        val oldViewData = oldItem?.viewData ?: return false
        return viewData.isSameContent(oldViewData)
    }

    override fun payloadFrom(position: Int, oldData: DiffItem): Any? {
        val oldItem = oldData as? TrackItemData
        // A different item type yields no payload. changePayloadFrom also returns null when the
        // title or cover changed.
        val oldViewData = oldItem?.viewData ?: return null
        return viewData.changePayloadFrom(oldViewData)
    }
}
