/*
 * Album entry for the library list, of view type 3, carrying the Album and its display data.
 */
package com.talrabex.biz.me.tab.library.item

import com.talrabex.biz.me.tab.library.view.MePlaylistViewData
import com.talrabex.common.arch.db.entity.Album
import com.talrabex.common.ui.e2v.diff.DiffItem

// 3 is the album view type
class AlbumItem(viewData: MePlaylistViewData, val album: Album) : LibraryItem(viewData, 3) {
    /**
     * A non-AlbumItem casts to null and compares false; otherwise the two albums are compared with
     * ==.
     */
    override fun isSameItem(oldData: DiffItem): Boolean {
        return (oldData as? AlbumItem)?.album == album
    }
}
