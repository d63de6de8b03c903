/*
 * Explore tab item for a titled playlist section, with diff support. hasSameContent treats two
 * sections as equal when their title, playlist list and inherited data rowSize all match.
 * payloadFrom reports which of those three values changed, so a partial update can be bound.
 */
package com.talrabex.biz.explore.tab.playlist

import com.talrabex.biz.explore.tab.ExploreTabItem
import com.talrabex.biz.explore.tab.playlist.item.PlaylistViewData
import com.talrabex.common.tea.EventContext
import com.talrabex.common.ui.e2v.diff.DiffItem

class PlaylistSectionBlock(
    val title: String,
    val playlists: List<PlaylistViewData>,
    val eventContext: EventContext?
) : ExploreTabItem(1) {
    /**
     * Each field holds the new value only when it differs from the old item, and is null
     * otherwise.
     */
    class PlaylistChange(
        val title: String?,
        val playlists: List<PlaylistViewData>?,
        val row: Int?
    )

    @SuppressWarnings("RedundantIf")
    override fun hasSameContent(oldData: DiffItem): Boolean {
        if (oldData !is PlaylistSectionBlock) {
            return false
        }
        if (oldData.title != title) {
            return false
        }
        /**
         * List equality compares the elements in order with equals, so a new list with equal items
         * counts as unchanged.
         */
        if (oldData.playlists != playlists) {
            return false
        }
        /**
         * Safe calls let two missing data values compare as equal nulls.
         */
        if (oldData.data?.rowSize != data?.rowSize) {
            return false
        }

        return true
    }

    /**
     * For example, old title A and new title B with the same playlists and rowSize 2 on both sides
     * gives PlaylistChange(B, null, null).
     */
    override fun payloadFrom(position: Int, oldData: DiffItem): Any? {
        if (oldData !is PlaylistSectionBlock) {
            return null
        }
        val playlistChange = PlaylistChange(
            if (title != oldData.title) title else null,
            if (playlists != oldData.playlists) playlists else null,
            if (oldData.data?.rowSize != data?.rowSize) data?.rowSize else null
        )
        return playlistChange
    }


}
