/*
 * Builds artist list rows for the ItemListAdapter base. View type 1 makes an ArtistViewHolder
 * wired to the given action listener, and any other type throws IllegalArgumentException.
 */
package com.talrabex.biz.me.tab.artist

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.me.tab.artist.viewholder.ArtistViewHolder
import com.talrabex.common.ui.e2v.adapter.ItemListAdapter

/**
 * 艺人列表 适配器
 */
class ArtistAdapter(private val mActionListener: ActionListener) : ItemListAdapter<ArtistListItem, com.talrabex.biz.me.tab.artist.ArtistViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> ArtistViewHolder(parent, mActionListener)
            else -> throw IllegalArgumentException("not support view type:$viewType")
        }
    }

    /**
     * Adds nothing to ArtistViewHolder.ItemClickListener. It lets callers pass the item click
     * callbacks straight through to each view holder.
     */
    interface ActionListener : ArtistViewHolder.ItemClickListener
}
