/*
 * Creates the row holders for a list of playlist search results; each holder wraps a new
 * PlaylistView and reports taps and impressions to the listener passed in. Storing and binding
 * items is left to ItemListAdapter.
 */
package com.talrabex.biz.search.result.playlist.list.view_controller.recycler_view

import android.view.ViewGroup
import com.talrabex.biz.search.result.composite.data.ResultItemType
import com.talrabex.biz.search.result.composite.holder.BaseResultHolder
import com.talrabex.biz.search.result.playlist.list.view_controller.recycler_view.holder.PlaylistView
import com.talrabex.biz.search.result.playlist.list.view_controller.recycler_view.holder.PlaylistViewHolder
import com.talrabex.common.ui.e2v.adapter.ItemListAdapter
import com.talrabex.common.ui.e2v.adapter.ItemViewHolder
import com.talrabex.common.ui.e2v.adapter.AdapterItem

class PlaylistAdapter(private val listener: PlaylistListListener) : ItemListAdapter<AdapterItem, ItemViewHolder>() {
    /**
     * Only the PLAYLIST ordinal is accepted, and any other view type throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseResultHolder = when(viewType) {
        ResultItemType.PLAYLIST.ordinal -> PlaylistViewHolder(PlaylistView(parent.context).apply {
            // Full width and content height, so each row spans the list.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }, listener)
        else -> throw IllegalArgumentException("Wrong view type: $viewType")
    }
}
