/*
 * Turns playable callbacks into TrackNameInfo values on nameLiveData for TrackNameComponent to
 * observe. The changed and bound callbacks follow the same path, and only TrackPlayable instances
 * produce a value.
 */
package com.talrabex.biz.playing.play_page.track.name

import com.talrabex.biz.playing.play_page.view.listener.PlayableListener
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.player.queue.api.IPlayable

class TrackNameViewModel : BaseViewModel(), PlayableListener {

  val nameLiveData = MainThreadLiveData<TrackNameInfo>()

  override fun onPlayableChanged(playable: IPlayable?) {
    handlePlayable(playable)
  }

  override fun onPlayableBound(playable: IPlayable) {
    handlePlayable(playable)
  }

  private fun handlePlayable(playable: IPlayable?) {
    (playable as? TrackPlayable)?.let {
      postTrackName(it)
    }
  }


  private fun postTrackName(playable: TrackPlayable) {
    val name = playable.track.name
    nameLiveData.update(TrackNameInfo(name, playable))
  }
}
