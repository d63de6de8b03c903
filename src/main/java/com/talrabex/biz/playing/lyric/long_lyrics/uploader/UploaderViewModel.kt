/*
 * Builds the uploader label for the track now playing and publishes it through main-thread live
 * data for the fragment to observe. Reloads happen only through the companion's onQueueChanged,
 * which the queue listener calls on each queue change.
 */
package com.talrabex.biz.playing.lyric.long_lyrics.uploader

import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.player.queue.api.currentPlayable
import com.talrabex.common.util.ext.getString4

class UploaderViewModel : BaseViewModel() {

    val uploaderInfo = MainThreadLiveData<UploaderInfo>()
    private val player = PlayerController

    companion object {
        fun onQueueChanged(viewModel: UploaderViewModel) {
            viewModel.loadUploaderInfo()
        }
    }

    private fun loadUploaderInfo() {
        // Each missing step returns early and keeps the previously posted label. The steps are a
        // playable that is not a track, no track lyric, no user brief, or no nickname.
        val trackPlayable = player.currentPlayable as? TrackPlayable ?: return

        val userBrief = trackPlayable.track.trackLyric?.userBrief ?: return
        // For a nickname "abc" the label is the localized playing_created_by string, then a space,
        // then "@abc".
        val uploaderInfo = userBrief.nickname?.let {
            "${getString4(PlayingResources.string.playing_created_by)} @$it"
        } ?: return

        postUploaderInfo(UploaderInfo(uploaderInfo))
    }

    private fun postUploaderInfo(uploaderInfo: UploaderInfo) {
        this.uploaderInfo.value = uploaderInfo
    }

}
