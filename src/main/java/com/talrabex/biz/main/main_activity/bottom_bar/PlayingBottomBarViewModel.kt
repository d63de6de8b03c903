/*
 * Exposes the play queue's playback state to the bottom bar as main-thread LiveData and lets the
 * bar toggle playback. registerQueueListener attaches an observer whose callbacks forward each new
 * state, then posts the current state once from the player thread, so observers get a value
 * without waiting for a change. resumePlayback schedules a toggle task on the player thread, and
 * onCleared detaches the observer. When the playing service or its queue is absent, playQueue is
 * null and each method does nothing past its guard.
 */
package com.talrabex.biz.main.main_activity.bottom_bar

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.playing.PlayingServiceLocator
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.player.PlaybackState
import com.talrabex.common.player.ext.runInPlayerThread
import com.talrabex.common.player.media_player.AutoPlayMode
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueueObserver
import com.talrabex.common.player.queue.api.PlayerController

class PlayingBottomBarViewModel : BaseViewModel() {
    private val playbackStateLiveData = MainThreadLiveData<PlaybackState>()
    /**
     * Resolved once at construction; a service that becomes available later is not picked up by
     * this instance.
     */
    private val playQueue = PlayingServiceLocator.getPlayingService()?.getPlayQueue()

    /**
     * Hands observers the same backing LiveData object that updateState writes to.
     */
    val playbackState: MainThreadLiveData<PlaybackState>
        get() = playbackStateLiveData

    private val queueListener = object : PlayQueueObserver {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null

        override fun onPlayableStateChanged(playable: IPlayable, state: PlaybackState) {
            if (PatchProxy.proxy(arrayOf<Any>(playable, state), this, quickRedirect, false, 4933).isSupported) {
                return
            }
            // The playable is ignored and only the state is forwarded, so changes from any queue
            // entry reach the bar.
            updateState(state)
        }
    }

    fun registerQueueListener() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, quickRedirect, false, 4951).isSupported) {
            return
        }
        // The listener is attached before the current state is read, so a change between the two
        // steps still reaches the LiveData.
        playQueue?.setPlaybackListener(queueListener)
        postCurrentState()
    }

    private fun postCurrentState() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, quickRedirect, false, 4952).isSupported) {
            return
        }
        // The state is read inside the task on the player thread, not on the calling thread.
        playQueue?.let { player ->
            player.runInPlayerThread(object : Runnable {
                @JvmField
                var quickRedirect: ChangeQuickRedirect? = null

                override fun run() {
                    if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, quickRedirect, false, 4916).isSupported) {
                        return
                    }
                    updateState(player.getPlaybackState())
                }
            })
        }
    }

    private fun updateState(state: PlaybackState) {
        if (PatchProxy.proxy(arrayOf<Any>(state), this, quickRedirect, false, 4955).isSupported) {
            return
        }
        // The listener callbacks and the initial post both end up here, so every state the bar
        // sees goes through this one update.
        playbackStateLiveData.update(state)
    }

    fun resumePlayback() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, quickRedirect, false, 4953).isSupported) {
            return
        }
        playQueue?.let { player ->
            player.runInPlayerThread(PlayToggleTask(player))
        }
    }

    override fun onCleared() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, quickRedirect, false, 4950).isSupported) {
            return
        }
        // Removes the same listener instance that registerQueueListener set, so it matches that
        // registration.
        playQueue?.removePlaybackListener(queueListener)
    }

    /**
     * A nested class rather than an inner one, so it holds only the controller and a queued task
     * keeps no reference to the view model.
     */
    private class PlayToggleTask(private val player: PlayerController) : Runnable {

        override fun run() {
            if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, quickRedirect, false, 4915).isSupported) {
                return
            }
            if (player.isPaused()) {
                player.pause()
            } else {
                player.setPlayableSource(AutoPlayMode.AutoPlayVariantTwo)
            }
        }

        companion object {
            @JvmField
            var quickRedirect: ChangeQuickRedirect? = null
        }
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
