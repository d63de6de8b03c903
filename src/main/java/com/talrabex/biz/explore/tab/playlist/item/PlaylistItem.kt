/*
 * Wraps a PlaylistViewData for the diffing list adapter: identity goes through equals, content
 * compares only the title and cover URL, and payloadFrom packs just the changed fields for a
 * partial rebind.
 */
package com.talrabex.biz.explore.tab.playlist.item

import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.ui.e2v.diff.DiffItem

class PlaylistItem(val playlistViewData: PlaylistViewData) : AdapterItem(0) {
    class PlaylistItemPayload(val title: String?,
                              val coverUri: String?)

    override fun isSameItem(oldData: DiffItem): Boolean {
        return this == oldData
    }

    override fun hasSameContent(oldData: DiffItem): Boolean {
        return if (oldData !is PlaylistItem) false else {
            playlistViewData.title == oldData.playlistViewData.title
                    && playlistViewData.coverUrl == oldData.playlistViewData.coverUrl
        }
    }

    /**
     * Each payload field is null when it is unchanged; for example, title "A" changing to "B" with
     * the same cover gives PlaylistItemPayload("B", null). Old data that is not a PlaylistItem
     * yields no payload.
     */
    override fun payloadFrom(position: Int, oldData: DiffItem): Any? {
        return if(oldData is PlaylistItem) {
            val title = if (playlistViewData.title != oldData.playlistViewData.title) playlistViewData.title else null
            val coverUrl = if (playlistViewData.coverUrl != oldData.playlistViewData.coverUrl) playlistViewData.coverUrl else null
            PlaylistItemPayload(title, coverUrl)
        }else null
    }
}
