/*
 * Playlist entry for the library list, of view type 2, carrying the Playlist and its display data.
 */
package com.talrabex.biz.me.tab.library.item

import com.talrabex.biz.me.tab.library.view.MePlaylistViewData
import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.ui.e2v.diff.DiffItem

// 2 is the playlist view type
class PlaylistItem(viewData: MePlaylistViewData, val playlist: Playlist) : LibraryItem(viewData, 2) {
    /**
     * A non-PlaylistItem casts to null and compares false; otherwise the two playlists are
     * compared with ==.
     */
    override fun isSameItem(oldData: DiffItem): Boolean {
        return (oldData as? PlaylistItem)?.playlist == playlist
    }
}
