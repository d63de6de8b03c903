/*
 * Holds the fixed create-playlist row, inflated from the parent without attaching, and turns a tap
 * anywhere on it into a listener call.
 */
package com.talrabex.biz.playing.more.playlists.view_controller.recycler_view.view_holder.create_playlist

import android.view.ViewGroup
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.biz.playing.more.playlists.view_controller.recycler_view.view_holder.BaseViewHolder
import com.talrabex.common.util.ext.view.inflate

class CreatePlaylistViewHolder(
    parentView: ViewGroup,
    private val mListener: CreatePlaylistListener
) : BaseViewHolder(
    parentView.inflate(PlayingResources.layout.playing_more_dialog_create_playlist, false)
) {
    /**
     * Set once here since the row carries no data to rebind.
     */
    init {
        itemView.setOnClickListener {
            mListener.onCreatePlaylistClick()
        }
    }
}
