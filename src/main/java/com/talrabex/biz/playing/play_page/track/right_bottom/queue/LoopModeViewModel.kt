/*
 * Joins two inputs, the player's loop mode and the page's bound track, into one QueueLoopState for
 * the queue button. Each input is stored and then publish is called. publish emits only when both
 * are non-null, so nothing shows until a loop mode has arrived and a TrackPlayable is bound. The
 * loop mode comes from the scheduled read in initData or from a change callback, so initData must
 * be called. onCleared removes the listener.
 */
package com.talrabex.biz.playing.play_page.track.right_bottom.queue

import com.talrabex.biz.playing.play_page.view.listener.PlayableListener
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.player.ext.scheduleOnPlayer
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueueObserver
import com.talrabex.common.player.queue.mode.QueueLoopMode

/**
 * The track page's queue button: the player's loop mode, published with the page's track once
 * both are known.
 */
internal class LoopModeViewModel : BaseViewModel(), PlayableListener {

    val currentState = MainThreadLiveData<QueueLoopState>()

    /**
     * Written from player callbacks and from playable callbacks; Volatile makes each write visible
     * to whichever thread runs publish next.
     */
    @Volatile
    private var loopMode: QueueLoopMode? = null

    @Volatile
    private var trackPlayable: TrackPlayable? = null

    private val listener = object : PlayQueueObserver {
        override fun onLoopModeChanged(loopMode: QueueLoopMode, byUser: Boolean) {
            this@LoopModeViewModel.loopMode = loopMode
            publish()
        }
    }

    fun initData() {
        PlayerController.setPlaybackListener(listener)
        PlayerController.scheduleOnPlayer {
            loopMode = it.getLoopMode()
            publish()
        }
    }

    override fun onPlayableChanged(playable: IPlayable?) {
        // A playable that is not a TrackPlayable stores null, so publish returns early and
        // currentState keeps its last value.
        trackPlayable = playable as? TrackPlayable
        publish()
    }

    override fun onPlayableBound(playable: IPlayable) = onPlayableChanged(playable)

    private fun publish() {
        // The two early returns let either input arrive first without publishing a half-filled
        // state.
        val mode = loopMode ?: return
        val playable = trackPlayable ?: return
        currentState.updateValue(QueueLoopState(mode, playable))
    }

    override fun onCleared() {
        PlayerController.removePlaybackListener(listener)
        super.onCleared()
    }
}
