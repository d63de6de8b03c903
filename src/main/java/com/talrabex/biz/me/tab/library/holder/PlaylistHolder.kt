/*
 * Shows a playlist row in the shared layout drawn by PlaylistViewHolder and passes taps, with the
 * bound position and item, to PlaylistClickListener.
 */
package com.talrabex.biz.me.tab.library.holder

import android.view.ViewGroup
import com.talrabex.biz.me.tab.library.item.PlaylistItem
import com.talrabex.common.ui.e2v.adapter.AdapterItem

class PlaylistHolder(parent: ViewGroup, private val listener: PlaylistClickListener) :
    PlaylistViewHolder(parent) {

    override fun bindItem(position: Int, holderData: AdapterItem) {
        super.bindItem(position, holderData)
        if (holderData !is PlaylistItem) return
        // The listener is replaced on each bind, so a recycled row reports the item it now shows.
        itemView.setOnClickListener {
            listener.onPlaylistClick(position, holderData)
        }
    }

    interface PlaylistClickListener {
        fun onPlaylistClick(position: Int, item: PlaylistItem)
    }
}
