/*
 * Artist list entry for one track that carries both the Track and its prepared ArtistTrackData. It
 * answers the list diff's three questions: same track, same visible content, and which fields
 * changed.
 */
package com.talrabex.biz.explore.artist.list.track

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.explore.artist.list.ArtistListItem
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.ui.e2v.diff.DiffItem

class TrackItem(
    val viewData: ArtistTrackData,
    val track: Track
) : ArtistListItem(2) {

    /**
     * Rows match by Track equality. A non-TrackItem yields null, which never equals the non-null
     * track.
     */
    override fun isSameItem(oldData: DiffItem): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(oldData), this, quickRedirect, false, 2159)
        if (result.isSupported) return result.result as Boolean
        return (oldData as? TrackItem)?.track == track
    }

    override fun hasSameContent(oldData: DiffItem): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(oldData), this, quickRedirect, false, 2160)
        if (result.isSupported) return result.result as Boolean
        return (oldData as? TrackItem)?.let {
            return viewData.isSameContent(it.viewData)
        } ?: false
    }

    /**
     * Returns null for a non-TrackItem. Otherwise the payload holds this newer item's values for
     * the fields that differ.
     */
    override fun payloadFrom(position: Int, oldData: DiffItem): Any? {
        val result = PatchProxy.proxy(arrayOf<Any>(position, oldData), this, quickRedirect, false, 2161)
        if (result.isSupported) return result.result
        return (oldData as? TrackItem)?.let {
            return viewData.createPayload(it.viewData)
        }
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

}
