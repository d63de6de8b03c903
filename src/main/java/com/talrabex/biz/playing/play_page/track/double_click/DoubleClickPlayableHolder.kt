/*
 * Keeps the playable most recently bound or changed through PlayableListener callbacks and exposes
 * it as a TrackPlayable, or null for any other type. A position change posts a new payload-free
 * Any on pageEvents, so observers receive only a signal that something moved.
 */
package com.talrabex.biz.playing.play_page.track.double_click

import com.talrabex.biz.playing.play_page.view.PlayablePosition
import com.talrabex.biz.playing.play_page.view.listener.PlayableListener
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.player.queue.api.IPlayable

class DoubleClickPlayableHolder : BaseViewModel(), PlayableListener {
    private var currentPlayable: IPlayable? = null

    /**
     * 给页面抛事件
     */
    val pageEvents = MainThreadLiveData<Any>()

    /**
     * A null playable clears the stored value, so trackPlayable then returns null.
     */
    override fun onPlayableChanged(playable: IPlayable?) {
        setPlayable(playable)
    }

    override fun onPlayableBound(playable: IPlayable) {
        setPlayable(playable)
    }

    /**
     * 位置变化时通知页面
     */
    override fun onPositionChanged(position: PlayablePosition?) {
        pageEvents.updateValue(Any())
    }

    private fun setPlayable(playable: IPlayable?) {
        currentPlayable = playable
    }

    /**
     * 当前Playable为TrackPlayable时返回，否则为null
     */
    val trackPlayable: TrackPlayable?
        get() = currentPlayable as? TrackPlayable
}
