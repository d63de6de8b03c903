/*
 * Feeds a lock-screen player view through main-thread live data: clock and date, title and author,
 * cover URL, control icons, collect state and a non-track flag. bind() starts a ten-second clock,
 * reads the player's current playable and registers the player and collect-sync listeners, and
 * onCleared removes both listeners. Every change of playable goes through setPlayable, which
 * stores currentPlayable and then refreshes each derived field. Play-state and collect events are
 * checked against that stored playable, and all player queries and commands run inside
 * scheduleOnPlayer callbacks.
 */
package com.talrabex.biz.playing.lock_screen

import com.talrabex.biz.playing.getAuthor
import com.talrabex.biz.playing.getTitle
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.biz.playing.play_page.track.cover.CoverImageUrls
import com.talrabex.biz.playing.player.PlayerController as PlayerHolder
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.arch.rxjava.logOnError
import com.talrabex.common.arch.sync.CollectState
import com.talrabex.common.arch.sync.collectTrack
import com.talrabex.common.arch.sync.collectSync
import com.talrabex.common.arch.sync.unCollectTrack
import com.talrabex.common.player.PlaybackState
import com.talrabex.common.player.ext.scheduleOnPlayer
import com.talrabex.common.player.media_player.AutoPlayMode
import com.talrabex.common.player.media_player.PauseSource
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueueObserver
import com.talrabex.common.player.queue.api.PlayerController
import com.talrabex.common.sync.StateListener
import com.talrabex.common.util.TimeFormatter
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class LockScreenViewModel : BaseViewModel() {

    /**
     * Only setPlayable writes this, and the play-state and collect listeners compare incoming
     * events against it.
     */
    var currentPlayable: IPlayable? = null
        private set

    val timeText = MainThreadLiveData<String>()
    val dateText = MainThreadLiveData<String>()
    val titleText = MainThreadLiveData<String>()
    val subtitleText = MainThreadLiveData<String>()
    val coverUrl = MainThreadLiveData<String>()
    val prevIconRes = MainThreadLiveData<Int>()
    val nextIconRes = MainThreadLiveData<Int>()
    val playPauseIconRes = MainThreadLiveData<Int>()
    /**
     * Carries the track id together with the flag, so the view can tell which track the value
     * belongs to.
     */
    val collectState = MainThreadLiveData<Pair<String, Boolean>>()
    /**
     * setPlayable sets this to true whenever it gets a null or non-track playable, and nothing in
     * this class ever sets it to false.
     */
    val nonTrackState = MainThreadLiveData<Boolean>()

    private val player: PlayerController = PlayerHolder

    private val playerListener = object : PlayQueueObserver {
        override fun onPlayableAdded(playable: IPlayable?) {
            setPlayable(playable)
        }

        override fun onPlayableStateChanged(playable: IPlayable, state: PlaybackState) {
            // The comparison uses equals, so state changes for any other playable leave the
            // play/pause icon alone.
            if (playable != currentPlayable) return
            updatePlayPauseIcon(state.isPlayingState())
        }

        // A reset refreshes only the previous and next icons, and the title, cover and collect
        // state keep their last values.
        override fun reset() {
            updateControlIcons()
        }
    }

    private val syncListener = object : StateListener<CollectState> {
        override fun onStatesChanged(states: List<Pair<String, CollectState>>) {
            // One batch can hold several ids, and each one is checked on its own, so only an entry
            // matching the current track's id changes the icon.
            for ((id, state) in states) {
                applyCollectState(id, state.isCollected)
            }
        }
    }

    /**
     * Each call starts a further interval subscription and registers the listeners again, so bind
     * is meant to run once per view model.
     */
    fun bind() {
        startTimer()
        observePlayer()
        player.setPlaybackListener(playerListener)
        // When collectSync is null, no collect updates arrive and the icon keeps the
        // value taken from the track.
        collectSync?.addListener(syncListener)
    }

    override fun onCleared() {
        player.removePlaybackListener(playerListener)
        collectSync?.removeListener(syncListener)
        super.onCleared()
    }

    // Refreshes the clock right away and then every ten seconds.
    private fun startTimer() {
        Observable.interval(0, 10000, TimeUnit.MILLISECONDS)
            .subscribe({
                updateTime()
            }, logOnError)
            .addTo(this)
    }

    private fun updateTime() {
        timeText.setValue(TimeFormatter.formatNow("HH:mm"))
        dateText.setValue(TimeFormatter.getTodayLabel())
    }

    private fun applyCollectState(id: String, isCollected: Boolean) {
        // For a null or non-track playable this id is null, and since incoming ids are non-null
        // strings, every collect update is ignored.
        val currentTrackId = (currentPlayable as? TrackPlayable)?.track?.id
        if (id != currentTrackId) return
        updateCollectIcon(id, isCollected)
    }

    private fun onPlayableChanged(playable: IPlayable?) {
        // A non-track playable leaves collectState at whatever value the previous track left.
        if (playable !is TrackPlayable) return
        updateCollectIcon(playable.track.id, playable.track.isCollected)
    }

    private fun updateCollectIcon(id: String, isCollected: Boolean) {
        collectState.setValue(Pair(id, isCollected))
    }

    private fun updateNonTrackState(playable: IPlayable?) {
        if (playable is TrackPlayable) return
        nonTrackState.setValue(true)
    }

    private fun observePlayer() {
        // Reads the current state once, so the view is filled even when playback started before
        // the listener was registered.
        player.scheduleOnPlayer { controller ->
            val playable = controller.getCurrentPlayable()
            setPlayable(playable)
            updatePlayPauseIcon(controller.getPlaybackState().isPlayingState())
        }
    }

    private fun setPlayable(playable: IPlayable?) {
        // The playable is stored first, so the icon updates below and later listener events see
        // the new one.
        currentPlayable = playable
        updateControlIcons()
        updateTitleAndSubtitle(playable)
        updateCover(playable)
        onPlayableChanged(playable)
        updateNonTrackState(playable)
    }

    private fun updateTitleAndSubtitle(playable: IPlayable?) {
        // A null playable or a null title or author shows as an empty string.
        titleText.setValue(playable?.getTitle() ?: "")
        subtitleText.setValue(playable?.getAuthor() ?: "")
    }

    private fun updateCover(playable: IPlayable?) {
        coverUrl.setValue(resolveCoverUrl(playable))
    }

    private fun resolveCoverUrl(playable: IPlayable?): String {
        // Non-track and null playables get an empty URL, so coverUrl is always set and never keeps
        // the previous track's image.
        if (playable !is TrackPlayable) return ""
        return CoverImageUrls.getFullScreenImageUrl(playable.track)
    }

    fun playTrack(track: Track) {
        track.collectTrack()
    }

    fun saveTrack(track: Track) {
        track.unCollectTrack()
    }

    private fun updatePlayPauseIcon(isPlaying: Boolean) {
        // The button shows the action it would take: pause while playing and play while paused.
        val iconRes = if (isPlaying) {
            PlayingResources.drawable.playing_ic_play_control_pause
        } else {
            PlayingResources.drawable.playing_ic_play_control_play
        }
        playPauseIconRes.setValue(iconRes)
    }

    private fun updateControlIcons() {
        player.scheduleOnPlayer { controller ->
            val prevRes = if (controller.getPreviousPlayable() != null) {
                PlayingResources.drawable.playing_ic_play_control_prev
            } else {
                PlayingResources.drawable.playing_ic_play_control_prev_disabled
            }
            prevIconRes.setValue(prevRes)

            val nextRes = if (controller.hasNext()) {
                PlayingResources.drawable.playing_ic_play_control_next
            } else {
                PlayingResources.drawable.playing_ic_play_control_next_disabled
            }
            nextIconRes.setValue(nextRes)
        }
    }

    fun togglePlayPause() {
        player.scheduleOnPlayer { controller ->
            if (!controller.isPlaying()) {
                controller.setPlayableSource(AutoPlayMode.LockScreen)
            } else {
                controller.pause(PauseSource.LockScreen)
            }
        }
    }

    fun skipNext() {
        player.scheduleOnPlayer { controller ->
            controller.removePlayable(AutoPlayMode.LockScreen)
        }
    }

    fun skipPrevious() {
        player.scheduleOnPlayer { controller ->
            controller.addPlayable(AutoPlayMode.LockScreen)
        }
    }

    fun onResume() {
    }

    fun onPause() {
    }

    companion object
}
