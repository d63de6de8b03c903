package com.talrabex.biz.playing.play_page.track.contract

import com.talrabex.biz.playing.play_page.view.listener.PlayableListener
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.player.queue.api.IPlayable

/**
 * The track page's shown track info: names of the bound track, and whether its lyrics are
 * expanded, which the long-lyrics page takes over when it opens.
 */
internal class TrackInfoView : BaseViewModel(), PlayableListener {

    private var track: Track? = null

    private var expanded = false

    /**
     * The page starts collapsed each time it starts.
     */
    fun initViews() {
        expanded = false
    }

    fun isExpanded(): Boolean = expanded

    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
    }

    fun getTrackName(): String? = track?.name

    fun getArtistName(): String? = track?.getAllArtistName()

    override fun onPlayableChanged(playable: IPlayable?) {
        track = (playable as? TrackPlayable)?.track
    }

    override fun onPlayableBound(playable: IPlayable) = onPlayableChanged(playable)
}
