/*
 * Supplies playlist cells to a list: every item, whatever its view type, gets a PlaylistViewHolder
 * that reports clicks and impressions to the one listener given at construction.
 */
package com.talrabex.biz.explore.tab.playlist.item

import android.view.ViewGroup
import com.talrabex.common.ui.e2v.adapter.ItemListAdapter
import com.talrabex.common.ui.e2v.adapter.ItemViewHolder
import com.talrabex.common.ui.e2v.adapter.AdapterItem

class PlaylistAdapter(private val mActionListener: PlaylistActionListener) : ItemListAdapter<AdapterItem, ItemViewHolder>(){
    interface PlaylistActionListener : PlaylistViewHolder.ItemClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistViewHolder {
        return PlaylistViewHolder(parent, mActionListener)
    }
}
