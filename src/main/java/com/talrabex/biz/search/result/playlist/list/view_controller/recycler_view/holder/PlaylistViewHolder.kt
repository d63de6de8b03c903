/*
 * Binds playlist result items to PlaylistView rows. A full bind sets the view data, installs the
 * tap handler and registers impression tracking. A payload bind only applies diffs, so these
 * updates skip the click and impression setup.
 */
package com.talrabex.biz.search.result.playlist.list.view_controller.recycler_view.holder

import android.view.View
import com.bytedance.article.common.impression.ImpressionView
import com.talrabex.biz.search.R
import com.talrabex.biz.search.result.composite.holder.BaseResultHolder
import com.talrabex.biz.search.result.event.ResultEventContext
import com.talrabex.biz.search.result.playlist.list.data.PlaylistItemData
import com.talrabex.biz.search.result.playlist.list.data.PlaylistViewData
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.util.ext.view.setDelayedClickListener

class PlaylistViewHolder(
    itemView: PlaylistView,
    private val listener: PlaylistClickListener
) : BaseResultHolder(itemView) {
    private val playlistView: PlaylistView
        get() = itemView as PlaylistView

    override fun bindItem(position: Int, holderData: AdapterItem) {
        // Items of any other type are ignored, leaving the row as it was.
        if(holderData !is PlaylistItemData) return
        playlistView.bindData(holderData.viewData)
        itemView.setDelayedClickListener {
            listener.onPlaylistClick(holderData.playlist)
        }

        (itemView.findViewById<View>(R.id.search_impression_view) as? ImpressionView)?.let {
            val eventContext = holderData.playlist.eventContext as? ResultEventContext ?: return@let
            listener.handleImpression(it, eventContext)
        }
    }

    override fun bindItemWithPayloads(
        position: Int,
        holderData: AdapterItem,
        payloads: List<Any>
    ) {
        // Diffs are applied in order, and payloads of other types are dropped.
        payloads
            .filterIsInstance<PlaylistViewData.PlaylistViewDataDiff>()
            .forEach { payload ->
                playlistView.bind(payload)
            }
    }
}
