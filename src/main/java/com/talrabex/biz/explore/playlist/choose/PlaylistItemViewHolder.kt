/*
 * Holder for a playlist row. It binds a PlaylistItemData's viewData into the PlaylistView and
 * reports taps, with the bound position and item, to a PlaylistClickListener.
 */
package com.talrabex.biz.explore.playlist.choose

import android.view.ViewGroup
import com.talrabex.biz.explore.R
import com.talrabex.common.arch.widget.playlist.PlaylistView
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.ui.e2v.adapter.ItemViewHolder
import com.talrabex.common.util.ext.view.inflate
import com.talrabex.common.util.ext.view.setClickListener

class PlaylistItemViewHolder(
    parent: ViewGroup,
    private val listener: PlaylistClickListener
) : ItemViewHolder(
    parent.inflate(R.layout.explore_choose_playlist_item, false)
) {

    /**
     * Looked up once per holder and reused across binds.
     */
    private val playlistView = itemView.findViewById<PlaylistView>(R.id.choose_playlist_view)

    override fun bindItem(position: Int, holderData: AdapterItem) {
        super.bindItem(position, holderData)

        // Any other item type leaves the row as it was and attaches no new click listener.
        if (holderData !is PlaylistItemData) return

        playlistView.bindData(holderData.viewData)

        // Registered on each bind, so a tap reports the position and item of the latest bind.
        itemView.setClickListener {
            listener.onPlaylistClick(position, holderData)
        }
    }

    interface PlaylistClickListener {
        fun onPlaylistClick(position: Int, item: PlaylistItemData)
    }
}
