/*
 * Holds the current-track state behind the lyrics page's more button. When TrackRefreshListener is
 * invoked, it reads the player's current playable and publishes a new CurrentTrackState to
 * trackData, which the fragment observes.
 */
package com.talrabex.biz.playing.lyric.long_lyrics.more

import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.playable.TrackPlayable

internal class LyricMoreViewModel : BaseViewModel() {
    private val playerManager = PlayerController

    val trackData = MainThreadLiveData<CurrentTrackState>()

    private fun updateTrack() {
        // A playable that is not a TrackPlayable becomes null through as?, so it never throws a
        // ClassCastException.
        updateTrackState(CurrentTrackState((playerManager.getCurrentPlayable() as? TrackPlayable)))
    }

    private fun updateTrackState(trackState: CurrentTrackState) {
        trackData.updateValue(trackState)
    }

    inner class TrackRefreshListener : (com.talrabex.common.player.queue.api.PlayerController) -> Unit {

        override fun invoke(it: com.talrabex.common.player.queue.api.PlayerController) {
            updateTrack()
        }
    }
}
