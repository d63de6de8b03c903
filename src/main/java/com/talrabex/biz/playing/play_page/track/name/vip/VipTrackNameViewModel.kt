package com.talrabex.biz.playing.play_page.track.name.vip

import com.talrabex.biz.playing.play_page.view.listener.PlayableListener
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.arch.widget.track.isVipOnly
import com.talrabex.common.player.queue.api.IPlayable

/**
 * Shows the VIP icon beside the track name for a track only VIP users can play.
 */
internal class VipTrackNameViewModel : BaseViewModel(), PlayableListener {

    val vipState = MainThreadLiveData<VipIconState>()

    private var playable: TrackPlayable? = null

    /**
     * Takes the bound track's state again, as the page comes back.
     */
    fun registerListener() {
        playable?.let { vipState.updateValue(VipIconState(it.track.isVipOnly())) }
    }

    override fun onPlayableChanged(playable: IPlayable?) {
        this.playable = playable as? TrackPlayable
        registerListener()
    }

    override fun onPlayableBound(playable: IPlayable) = onPlayableChanged(playable)
}
