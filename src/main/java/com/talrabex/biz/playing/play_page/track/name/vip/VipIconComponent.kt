/*
 * Fragment delegate that shows or hides the VIP icon next to the track name, based on VipIconState
 * values from VipTrackNameViewModel. Playable callbacks are forwarded to the view model, and its
 * registerListener is called on every resume. onStart attaches a single observer for the
 * component's lifetime, guarded by vipStateObserved. That observer sets the icon's visibility from
 * each state.
 */
package com.talrabex.biz.playing.play_page.track.name.vip

import android.view.View
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.biz.playing.play_page.view.listener.PlayableListener
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentDelegate
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.ui.iconfont.IconFontView
import com.talrabex.common.util.ext.view.setVisible

internal class VipIconComponent(hostFragment: BaseFragment)
  : FragmentDelegate<VipTrackNameViewModel>(VipTrackNameViewModel::class.java, hostFragment),
    PlayableListener {


  private var iconView: IconFontView? = null

  /**
   * Set once the observer is attached, so later onStart calls don't add another one. Unlike
   * TrackNameComponent, this component never removes its observer.
   */
  private var vipStateObserved = false

  override fun onViewCreated(view: View) {
    super.onViewCreated(view)
    bindIconView(view)
  }

  override fun onResume() {
    super.onResume()
    getViewModel()?.registerListener()
  }

  private fun bindIconView(view: View) {
    iconView = view.findViewById(PlayingResources.id.playing_vip_icon)
  }

  override fun onPlayableChanged(playable: IPlayable?) {
    getViewModel()?.onPlayableChanged(playable)
  }

  override fun onPlayableBound(playable: IPlayable) {
    getViewModel()?.onPlayableBound(playable)
  }

  override fun onStart() {
    super.onStart()
    if (vipStateObserved) return
    // If no view model is available, the flag stays false and the next onStart tries again.
    getViewModel()?.let {
      vipStateObserved = true
      it.vipState.observeNotNull(getHostFragment()) { state ->
        iconView?.setVisible(state.show)
      }
    }
  }
}
