/*
 * Binds an artist result to a list row. A full bind pushes the item's view data into the
 * ArtistView, sets a debounced tap that reports the artist to the listener, and hands the row's
 * impression view to the listener for tracking. A partial bind forwards each ArtistDiffPayload to
 * ArtistView.bind, so the row updates without a full rebind.
 */
package com.talrabex.biz.search.result.artist.list.view_controller.recycler_view.holder

import android.view.View
import com.bytedance.article.common.impression.ImpressionView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.search.R
import com.talrabex.biz.search.result.artist.list.data.ArtistItemData
import com.talrabex.biz.search.result.artist.list.data.ArtistViewData
import com.talrabex.biz.search.result.composite.holder.BaseResultHolder
import com.talrabex.biz.search.result.event.ResultEventContext
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.util.ext.view.setDebouncedClickListener

class ArtistViewHolder(
    private val artistView: ArtistView,
    private val listener: ArtistItemListener
) : BaseResultHolder(artistView) {

    companion object {
        @JvmField
        var redirect: ChangeQuickRedirect? = null
    }

    override fun bindItem(position: Int, holderData: AdapterItem) {
        if (PatchProxy.proxy(arrayOf<Any?>(position, holderData), this, redirect, false, 13794).isSupported) {
            return
        }
        // Items of any other type are ignored, and the row keeps whatever it showed before.
        if (holderData !is ArtistItemData) {
            return
        }

        artistView.bindData(holderData.artistViewData)

        // The click handler is set again on every bind, so a reused row reports the artist it
        // shows now, not one from an earlier position.
        itemView.setDebouncedClickListener {
            listener.onArtistClick(holderData.artist)
        }

        // An impression is reported only when the view with this id is an ImpressionView and the
        // artist's context is a ResultEventContext; in any other case nothing is tracked.
        itemView.findViewById<View>(R.id.search_impression_view).let {
            if (it is ImpressionView) {
                (holderData.artist.context as? ResultEventContext)?.let { context ->
                    listener.handleImpression(it, context)
                }
            }
        }
    }

    override fun bindItemWithPayloads(
        position: Int,
        holderData: AdapterItem,
        payloads: List<Any>
    ) {
        if (PatchProxy.proxy(arrayOf<Any?>(position, holderData, payloads), this, redirect, false, 13795).isSupported) {
            return
        }
        // The base handling runs first; after that, payloads of other types are skipped and each
        // artist diff is applied in list order.
        super.bindItemWithPayloads(position, holderData, payloads)
        payloads.filterIsInstance<ArtistViewData.ArtistDiffPayload>()
            .forEach {
                artistView.bind(it)
            }
    }
}
