/*
 * Wraps an Artist and its display data as one result list item and supplies the diff checks for
 * comparing old and new lists. Two items are the same item when their artists are equal. They have
 * the same content when avatar URL, title and subtitle match. The diff payload carries only the
 * fields that changed.
 */
package com.talrabex.biz.search.result.artist.list.data

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.search.result.composite.data.ResultItemData
import com.talrabex.biz.search.result.composite.data.ResultItemType
import com.talrabex.common.arch.db.entity.Artist
import com.talrabex.common.ui.e2v.diff.DiffItem

class ArtistItemData(
    val artistViewData: ArtistViewData,
        val artist: Artist
) : ResultItemData(ResultItemType.ARTIST) {

    /**
     * An item of any other type is never the same item; identity depends on Artist's equals.
     */
    override fun isSameItem(oldData: DiffItem): Boolean{
        val result = PatchProxy.proxy(arrayOf(oldData), this, quickRedirect, false, 13771)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (oldData !is ArtistItemData) return false
        return artist == oldData.artist
    }

    /**
     * Only the three displayed strings are compared, so changes elsewhere in Artist do not count
     * as a content change.
     */
    override fun hasSameContent(oldData: DiffItem): Boolean{
        val result = PatchProxy.proxy(arrayOf(oldData), this, quickRedirect, false, 13772)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (oldData !is ArtistItemData) return false
        val oldViewData = oldData.artistViewData
        return artistViewData.avatarUrl == oldViewData.avatarUrl &&
            artistViewData.title == oldViewData.title &&
            artistViewData.subTitle == oldViewData.subTitle

    }

    /**
     * Unchanged fields become null in the payload. For example, if only the title changes from A
     * to B, the payload is (null, B, null). An old item of another type yields null, and position
     * is used only in the proxy call.
     */
    override fun payloadFrom(position: Int, oldData: DiffItem): Any? {
        val result = PatchProxy.proxy(arrayOf(position, oldData), this, quickRedirect, false, 13773)
        if (result.isSupported) {
            return result.result
        }
        if (oldData !is ArtistItemData) return null
        val oldViewData = oldData.artistViewData
        val avatarUrl = if (artistViewData.avatarUrl == oldViewData.avatarUrl) {
            null
        } else {
            artistViewData.avatarUrl
        }
        val title = if (artistViewData.title == oldViewData.title) {
            null
        } else {
            artistViewData.title
        }
        val subtitle = if (artistViewData.subTitle == oldViewData.subTitle) {
            null
        } else {
            artistViewData.subTitle
        }
        // A payload is returned even when nothing changed, in which case all three values are
        // null.
        return ArtistViewData.ArtistDiffPayload(avatarUrl, title, subtitle)
    }

    companion object{
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
