/*
 * Data for one playlist row: PlaylistItemViewHolder draws viewData, and playlist is passed to
 * click handlers.
 */
package com.talrabex.biz.explore.playlist.choose

import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.arch.widget.playlist.SimplePlaylistItem
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.ui.e2v.diff.DiffItem

class PlaylistItemData(
    val viewData: SimplePlaylistItem,
    val playlist: Playlist
) : AdapterItem(0) {

    /**
     * Diff identity is Playlist equality; other DiffItem types never match.
     */
    override fun isSameItem(oldData: DiffItem): Boolean {
        return if (oldData is PlaylistItemData) {
            oldData.playlist == playlist
        } else {
            false
        }
    }
}
