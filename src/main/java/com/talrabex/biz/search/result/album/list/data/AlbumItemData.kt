/*
 * Wraps one album as a search result row for list diffing. Rows are matched by album, and their
 * content is compared by the three view fields.
 */
package com.talrabex.biz.search.result.album.list.data

import com.talrabex.biz.search.result.composite.data.ResultItemData
import com.talrabex.biz.search.result.composite.data.ResultItemType
import com.talrabex.common.arch.db.entity.Album
import com.talrabex.common.ui.e2v.diff.DiffItem

class AlbumItemData(
        val albumViewData: AlbumCardData,
        val album: Album
) : ResultItemData(ResultItemType.ALBUM) {

    /**
     * Two rows count as the same item when their Album objects are equal, whatever the displayed
     * text.
     */
    override fun isSameItem(oldData: DiffItem): Boolean {
        return if (oldData !is AlbumItemData) false else this.album == oldData.album
    }

    /**
     * A row of any other type is never equal in content.
     */
    override fun hasSameContent(oldData: DiffItem): Boolean {
        if (oldData !is AlbumItemData) return false
        val oldViewData = oldData.albumViewData
        return (this.albumViewData.coverUrl == oldViewData.coverUrl &&
                this.albumViewData.title == oldViewData.title &&
                this.albumViewData.subTitle == oldViewData.subTitle)
    }

    /**
     * Returns a partial-update payload. For example, if only the title changed from "A" to "B",
     * the payload is (null, "B", null). If the old row is a different type, the result is null.
     * The index i is not used.
     */
    override fun payloadFrom(i: Int, oldData: DiffItem): Any? {
        return if (oldData !is AlbumItemData) {
            null
        } else {
            val oldViewData = oldData.albumViewData
            val newCoverUrl: String? = if (albumViewData.coverUrl != oldViewData.coverUrl) albumViewData.coverUrl else null
            val newTitle: String? = if (albumViewData.title != oldViewData.title) albumViewData.title else null
            val newSubtitle: String? = if (albumViewData.subTitle != oldViewData.subTitle) albumViewData.subTitle else null
            AlbumCardData.AlbumCardPayload(newCoverUrl, newTitle, newSubtitle)
        }
    }

}
