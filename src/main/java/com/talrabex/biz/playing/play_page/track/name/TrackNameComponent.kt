/*
 * Fragment delegate that shows the current track's name in a marquee view and logs a group click
 * event when the name is tapped. Playable callbacks from the host go to TrackNameViewModel, which
 * publishes TrackNameInfo values. onStart subscribes to those values and sets the marquee text and
 * click listener. The marquee view is only looked up in onViewCreated, so updates have no visible
 * effect before the view exists.
 */
package com.talrabex.biz.playing.play_page.track.name

import android.view.View
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.biz.playing.play_page.view.listener.PlayableListener
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentDelegate
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.arch.tea.event.GroupClickEvent
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.arch.widget.CustomMarqueeView
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.tea.logger.getLogger

class TrackNameComponent(hostFragment: BaseFragment)
  : FragmentDelegate<TrackNameViewModel>(TrackNameViewModel::class.java, hostFragment),
    PlayableListener {

  /**
   * Null until onViewCreated looks it up, and it stays null if the layout lacks the id. The safe
   * calls then skip every text and listener update.
   */
  private var marqueeView: CustomMarqueeView? = null

  override fun onViewCreated(view: View) {
    super.onViewCreated(view)
    bindMarqueeView(view)
  }

  private fun bindMarqueeView(view: View) {
    marqueeView = view.findViewById(PlayingResources.id.playing_track_name_view)
    marqueeView?.start()
  }

  override fun onPlayableChanged(playable: IPlayable?) {
    getViewModel()?.onPlayableChanged(playable)
  }

  override fun onPlayableBound(playable: IPlayable) {
    getViewModel()?.onPlayableBound(playable)
  }

  override fun onStart() {
    super.onStart()
    getViewModel()?.let {
      // Dropping observers held for this fragment before adding a new one keeps repeated onStart
      // calls from stacking observers that would each reset the text and listener.
      it.nameLiveData.removeObservers(hostFragment)
      it.nameLiveData.observeNotNull(hostFragment) { info ->
        marqueeView?.setText(info.trackName)
        // The listener is replaced on every update, so a tap always logs against the playable
        // whose name is shown.
        marqueeView?.setOnClickListener {
          onPlayableClick(info.trackPlayable)
        }
      }
    }
  }

  private fun onPlayableClick(playable: TrackPlayable) {
    sendGroupClickEvent(playable)
  }

  private fun sendGroupClickEvent(playable: TrackPlayable) {
    val groupClickEvent = GroupClickEvent()
    // The page comes from the fragment's event context, but the event is logged through the
    // playable's own context. If the fragment's context is null, the page stays unset. If the
    // playable's context is null, nothing is logged.
    groupClickEvent.page = hostFragment.eventContext?.page
    playable.eventContext?.getLogger()?.log(groupClickEvent)
  }
}
