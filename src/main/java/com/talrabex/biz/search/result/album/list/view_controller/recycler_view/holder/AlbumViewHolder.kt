/*
 * Binds album rows. bindItem fills the AlbumView from an AlbumItemData, sends taps to the listener
 * and reports impressions. bindItemWithPayloads applies only partial card payloads to the same
 * view.
 */
package com.talrabex.biz.search.result.album.list.view_controller.recycler_view.holder

import android.view.View
import com.bytedance.article.common.impression.ImpressionView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.search.SearchResources.SearchIds
import com.talrabex.biz.search.result.album.list.data.AlbumCardData
import com.talrabex.biz.search.result.album.list.data.AlbumItemData
import com.talrabex.biz.search.result.composite.holder.BaseResultHolder
import com.talrabex.biz.search.result.event.ResultEventContext
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.util.ext.view.setDebouncedClickListener

class AlbumViewHolder(
    private val albumView: AlbumView,
    private val listener: AlbumItemListener
) : BaseResultHolder(albumView) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun bindItem(position: Int, holderData: AdapterItem) {
        if (PatchProxy.proxy(arrayOf(position, holderData), this, changeQuickRedirect, false, 13643).isSupported) {
            return
        }
        // Items of any other type are ignored, and the row keeps whatever it showed before.
        if (holderData !is AlbumItemData) {
            return
        }
        albumView.bindData(holderData.albumViewData)
        itemView.setDebouncedClickListener { listener.onAlbumClick(holderData.album) }
        // An impression is reported only when three checks pass: the row has a view with this id,
        // that view is an ImpressionView, and the album's context is a ResultEventContext. If any
        // check fails, nothing is reported.
        itemView.findViewById<View>(SearchIds.search_impression_view)
            ?.let { it as? ImpressionView }
            ?.let { impressionView ->
                (holderData.album.context as? ResultEventContext)?.let { eventContext ->
                    listener.handleImpression(impressionView, eventContext)
                }
            }
    }

    override fun bindItemWithPayloads(
        position: Int,
        holderData: AdapterItem,
        payloads: List<Any>
    ) {
        if (PatchProxy.proxy(arrayOf(position, holderData, payloads), this, changeQuickRedirect, false, 13644).isSupported) {
            return
        }
        // Payloads of other types are skipped. Several AlbumCardPayloads are applied in list
        // order, so a later one overwrites fields that an earlier one set.
        payloads.filterIsInstance<AlbumCardData.AlbumCardPayload>()
            .forEach {
                albumView.bindPayload(it)
            }
    }
}
