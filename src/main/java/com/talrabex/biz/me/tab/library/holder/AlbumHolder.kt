/*
 * Shows an album row in the shared playlist layout, drawn by PlaylistViewHolder, and reports taps
 * to AlbumClickListener with the bound position and item.
 */
package com.talrabex.biz.me.tab.library.holder

import android.view.ViewGroup
import com.talrabex.biz.me.tab.library.item.AlbumItem
import com.talrabex.common.ui.e2v.adapter.AdapterItem

class AlbumHolder(parent: ViewGroup, private val listener: AlbumClickListener) :
    PlaylistViewHolder(parent) {

    override fun bindItem(position: Int, holderData: AdapterItem) {
        super.bindItem(position, holderData)
        if (holderData !is AlbumItem) return
        // The listener is replaced on each bind, so a recycled row reports the position and item
        // it now shows.
        itemView.setOnClickListener {
            listener.onAlbumClick(position, holderData)
        }
    }

    interface AlbumClickListener {
        fun onAlbumClick(position: Int, item: AlbumItem)
    }
}
