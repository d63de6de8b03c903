/*
 * Wraps a track and its playlist-row view data as a TRACK result item for list diffing. Identity
 * comes from the track id, content equality from six displayed fields, and the change payload
 * carries only the fields whose values differ.
 */
package com.talrabex.biz.search.result.track.list.data

import com.talrabex.biz.search.result.composite.data.ResultItemData
import com.talrabex.biz.search.result.composite.data.ResultItemType
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.widget.track.playlist.PlaylistTrackData
import com.talrabex.common.arch.widget.track.playlist.PlaylistTrackData.PlaylistTrackPayload
import com.talrabex.common.ui.e2v.diff.DiffItem

class PlaylistTrackItem(val viewData: PlaylistTrackData, val track: Track) :
    ResultItemData(ResultItemType.TRACK) {
    /**
     * Two rows are the same item only when both are PlaylistTrackItem and their tracks have equal
     * ids; any other item type never matches.
     */
    override fun isSameItem(oldData: DiffItem): Boolean {
        if (oldData !is PlaylistTrackItem) return false
        return oldData.track.id == track.id
    }

    override fun hasSameContent(oldData: DiffItem): Boolean {
        if (oldData !is PlaylistTrackItem) return false
        val oldViewData = oldData.viewData
        // Compares title, subtitle, title color, right icon, index and alpha; cover URL, subtitle
        // color, index color and right icon color are not checked here but do appear in the
        // payload.
        return !(oldViewData.title != viewData.title || oldViewData.subTitle != viewData.subTitle ||
                oldViewData.titleColor != viewData.titleColor || oldViewData.rightIconResId != viewData.rightIconResId ||
                oldViewData.index != viewData.index || oldViewData.contentAlpha != viewData.contentAlpha
                )
    }

    override fun payloadFrom(offset: Int, oldData: DiffItem): Any? {
        if (oldData !is PlaylistTrackItem) return null
        val newData = viewData
        val oldViewData = oldData.viewData
        // Each field is the new value if changed, else null; e.g. only the index going from 3 to 4
        // gives a payload with index 4 and every other field null.
        return PlaylistTrackPayload(
            pickDiff(newData.title, oldViewData.title),
            pickDiff(newData.subTitle, oldViewData.subTitle),
            pickDiff(newData.coverUrl, oldViewData.coverUrl),
            pickDiff(newData.titleColor, oldViewData.titleColor),
            pickDiff(newData.subTitleColor, oldViewData.subTitleColor),
            pickDiff(newData.indexColor, oldViewData.indexColor),
            pickDiff(newData.rightIconResId, oldViewData.rightIconResId),
            pickDiff(newData.rightIconColor, oldViewData.rightIconColor),
            pickDiff(newData.index, oldViewData.index),
            pickDiff(newData.contentAlpha, oldViewData.contentAlpha)
        )
    }

    // Returns the new value only when it differs from the old one.
    private fun <T> pickDiff(o: T, o1: T): T? {
        return if (o == o1) null else o
    }
}
