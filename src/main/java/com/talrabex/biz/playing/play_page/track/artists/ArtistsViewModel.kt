/*
 * Turns the current playable into an ArtistsUiModel and publishes it through artistsLiveData. The
 * change and bind callbacks share one loadArtists path, so a rebind republishes the same track.
 * Playables that are not tracks, and null, publish nothing and leave the previous model as it is.
 */
package com.talrabex.biz.playing.play_page.track.artists

import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.play_page.view.listener.PlayableListener
import com.talrabex.common.arch.net.entity.artist.toArtist
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.util.ext.getColor
import com.talrabex.common.util.ext.getString

class ArtistsViewModel : BaseViewModel(), PlayableListener {
    val artistsLiveData = MainThreadLiveData<ArtistsUiModel>()

    /**
     * Colours and strings are resolved once per view-model instance, and every published model
     * carries textColor.
     */
    private val textColor = getColor(R.color.common_white2)
    private val baseColor = getColor(R.color.common_base6)
    private val invisibleText = getString(R.string.song_tab_artist_invisible)

    override fun onPlayableChanged(playable: IPlayable?) {
        loadArtists(playable)
    }

    override fun onPlayableBound(playable: IPlayable) {
        loadArtists(playable)
    }

    private fun loadArtists(playable: IPlayable?) {
        if (playable !is TrackPlayable) return
        val track = playable.track

        val artists = track.artists.map { it.toArtist() }
        // Clickability comes from the same list that is mapped. Zero artists give an empty list
        // and clickable false; one or more give clickable true with the same count of Artist
        // entries.
        val artistsClickable = track.artists.isNotEmpty()
        publishArtists(ArtistsUiModel(
                track.getAllArtistName(" / "),
                artists,
                artistsClickable,
                textColor,
                playable
        ))
    }

    private fun publishArtists(uiModel: ArtistsUiModel) {
        // This is the only place a model is published, and the fragment's observer receives each
        // one.
        artistsLiveData.updateValue(uiModel)
    }
}
