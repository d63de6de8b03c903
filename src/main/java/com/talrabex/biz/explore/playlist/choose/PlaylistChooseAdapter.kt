/*
 * Picks a view holder for each view type: 0 makes playlist rows (PlaylistItemData) and 1 makes the
 * create row (CreatePlaylistViewData). One ChooseListener serves both holders.
 */
package com.talrabex.biz.explore.playlist.choose

import android.view.ViewGroup
import com.talrabex.common.ui.e2v.adapter.ItemListAdapter
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.ui.e2v.adapter.ItemViewHolder

class PlaylistChooseAdapter(
    private val listener: ChooseListener
) : ItemListAdapter<AdapterItem, ItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        when (viewType) {
            0 -> PlaylistItemViewHolder(parent, listener)
            1 -> CreatePlaylistViewHolder(parent, listener)
            else -> throw IllegalArgumentException("not support view type: $viewType")
        }

    /**
     * Joins both click interfaces, so one object handles taps on the create row and on a playlist.
     */
    interface ChooseListener : CreatePlaylistViewHolder.CreateClickListener,
        PlaylistItemViewHolder.PlaylistClickListener

    companion object
}
