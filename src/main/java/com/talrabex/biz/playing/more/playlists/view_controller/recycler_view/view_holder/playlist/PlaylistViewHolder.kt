/*
 * Binds a PlaylistItem to its PlaylistView and reports taps with the bound Playlist; payload binds
 * only patch the view.
 */
package com.talrabex.biz.playing.more.playlists.view_controller.recycler_view.view_holder.playlist

import com.talrabex.biz.playing.more.playlists.data.PlaylistItem
import com.talrabex.biz.playing.more.playlists.view_controller.recycler_view.view_holder.BaseViewHolder
import com.talrabex.common.ui.e2v.adapter.AdapterItem

class PlaylistViewHolder(
    private val mPlaylistView: PlaylistView,
    private val mListener: PlaylistListener
) : BaseViewHolder(mPlaylistView) {

    override fun bindItem(i: Int, holderData: AdapterItem) {
        if (holderData !is PlaylistItem) {
            return
        }

        mPlaylistView.bindData(holderData.playListViewData)
        // Replaced on every bind so a recycled holder reports the playlist it currently shows.
        mPlaylistView.setOnClickListener {
            mListener.onPlaylistClicked(holderData.playlist)
        }
    }

    override fun bindItemWithPayloads(i: Int, holderData: AdapterItem, payloads: List<Any>) {
        // Each change payload is applied in order; other payload types are skipped.
        payloads.filterIsInstance<PlaylistItem.PlaylistChangePayload>().forEach {
            mPlaylistView.bindPlaylist(it)
        }
    }
}
