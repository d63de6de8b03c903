/*
 * Wraps a playlist and its display fields as a playlist-typed search result row, and answers the
 * list diff's three questions: is it the same row, is the content the same, and what changed.
 */
package com.talrabex.biz.search.result.playlist.list.data

import com.talrabex.biz.search.result.composite.data.ResultItemData
import com.talrabex.biz.search.result.composite.data.ResultItemType
import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.ui.e2v.diff.DiffItem

/**
 * des: PlaylistItemData
 */
class PlaylistItemData(val viewData: PlaylistViewData, val playlist: Playlist) :
    ResultItemData(ResultItemType.PLAYLIST) {
    /**
     * Two rows are the same item when their playlist objects compare equal; a row of any other
     * class never matches.
     */
    override fun isSameItem(oldData: DiffItem): Boolean {
        return if (oldData !is PlaylistItemData) {
            false
        } else {
            playlist == oldData.playlist
        }
    }

    /**
     * Only cover URL, title and subtitle are compared, so a row whose type field alone differs
     * still counts as unchanged.
     */
    override fun hasSameContent(oldData: DiffItem): Boolean {
        if (oldData !is PlaylistItemData) {
            return false
        } else {
            val old = oldData.viewData
            if (viewData.coverUrl != old.coverUrl ||
                viewData.title != old.title ||
                viewData.subTitle != old.subTitle
            ) {
                return false
            }
            return true
        }
    }

    /**
     * Each diff field holds the new value only if it changed, else null; a new title alone gives
     * (null, title, null).
     */
    override fun payloadFrom(i: Int, oldData: DiffItem): Any? {
        if (oldData !is PlaylistItemData) {
            return null
        }
        val old = oldData.viewData

        return PlaylistViewData.PlaylistViewDataDiff(
            if (viewData.coverUrl != old.coverUrl) viewData.coverUrl else null,
            if (viewData.title != old.title) viewData.title else null,
            if (viewData.subTitle != old.subTitle) viewData.subTitle else null
        )
    }
}
