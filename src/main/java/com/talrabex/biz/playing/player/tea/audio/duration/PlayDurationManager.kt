/*
 * Measures how long audio plays and adds each measured interval to a total kept per playable id.
 * Player callbacks mark a start time when playback begins or becomes playable. They close the
 * interval on pause, stop or stall, and the interval is then added to the stored total. Visibility
 * changes close and reopen the interval, so foreground and background time land in separate
 * counters. The start timestamp is the shared state: it is set only while the player is playing
 * and not completed, and it is cleared whenever an interval is stored.
 */
package com.talrabex.biz.playing.player.tea.audio.duration

import android.os.SystemClock
import com.talrabex.biz.playing.player.service.PlayerServiceProvider
import com.talrabex.biz.playing.player.tea.audio.playable.PlayableHolder
import com.talrabex.common.arch.navigation.ActivityStackTracker
import com.talrabex.common.arch.navigation.ActivityStackTracker.ActivityVisibilityListener
import com.talrabex.common.player.LoadingState
import com.talrabex.common.player.PlaybackState
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueueObserver
import java.util.Collections

class PlayDurationManager : PlayerServiceProvider(), AudioDurationService {
    /**
     * Totals are keyed by playable id, and a null id is allowed. The synchronized wrapper
     * serializes single reads and writes from callers on other threads.
     */
    private val audioDurations =
        Collections.synchronizedMap(androidx.collection.ArrayMap<String?, AudioPlayDuration>())

    private var playbackSpeed: Float = 1f
    /**
     * Elapsed-realtime millisecond mark of the open interval. Null means no interval is open, and
     * computeDuration then returns null.
     */
    private var startTimestamp: Long? = null
    private val navigationCallback = NavigationCallback(this)
    private val playbackListener = PlaybackListener(this)

    override fun onCreate(bid: String) {
        super<PlayerServiceProvider>.onCreate(bid)
        getPlayerService()?.addPlaybackListener(playbackListener)
        ActivityStackTracker.addListener(navigationCallback)
    }

    override fun destroy() {
        super<PlayerServiceProvider>.destroy()
        getPlayerService()?.removePlaybackListener(playbackListener)
        ActivityStackTracker.removeListener(navigationCallback)
    }

    /**
     * Recording must come before marking: recording clears the start, and the mark then reopens
     * the interval at the same instant, so no time is lost or counted twice.
     */
    private fun updateDuration() {
        val timestamp = SystemClock.elapsedRealtime()
        recordDuration(timestamp)
        markPlayStart(timestamp)
    }

    private fun onPlaybackStateChanged(state: PlaybackState) {
        when (state) {
            PlaybackState.PLAYBACK_STATE_PLAYING -> {
                markPlayStart(SystemClock.elapsedRealtime())
            }
            PlaybackState.PLAYBACK_STATE_PAUSED -> {
                recordDuration(SystemClock.elapsedRealtime())
            }
            PlaybackState.PLAYBACK_STATE_STOPPED -> {
                recordDuration(SystemClock.elapsedRealtime())
            }
            else -> {
            }
        }
    }

    private fun onLoadingStateChanged(state: LoadingState) {
        when (state) {
            LoadingState.LOAD_STATE_STALLED -> {
                recordDuration(SystemClock.elapsedRealtime())
            }
            LoadingState.LOAD_STATE_RENDER_START, LoadingState.LOAD_STATE_PLAYABLE -> {
                markPlayStart(SystemClock.elapsedRealtime())
            }
            else -> {
            }
        }
    }

    /**
     * When playback is not active or has completed, an existing start is left untouched.
     */
    private fun markPlayStart(timestamp: Long) {
        if (shouldTrackDuration()) {
            startTimestamp = timestamp
        }
    }

    private fun shouldTrackDuration() =
        getPlayerService()?.isPlayingStatus() == true && getPlayerService()?.isCompleted() == false

    /**
     * Nothing is stored or cleared when there is no playable, when it does not report play events,
     * or when no interval is open.
     */
    private fun recordDuration(timestamp: Long) {
        val playable = getService(PlayableHolder::class.java)?.getPlayable()
        if (playable != null && playable.needReportPlayEvent()) {
            computeDuration(timestamp)?.let { duration ->
                startTimestamp = null
                val id = playable.playableId
                val nextDuration = duration.plus(audioDurations[id])
                audioDurations[id] = nextDuration
            }
        }
    }

    /**
     * Example: start 10000, timestamp 13500, speed 2 and foreground give (3500, 7000, 3500, 0),
     * while in background the result is (3500, 7000, 0, 3500). The whole interval goes to one
     * side, decided at the moment it is computed. The start is not cleared here.
     */
    override fun computeDuration(timestamp: Long): AudioPlayDuration? =
        startTimestamp?.let { start ->
            val duration = (timestamp - start)
            // only the group duration is scaled by the playback speed
            val groupDuration = duration * playbackSpeed
            val (fgDuration, bgDuration) = when (ActivityStackTracker.inForeground) {
                true -> duration to 0L
                false -> 0L to duration
            }
            AudioPlayDuration(
                duration.toInt(),
                groupDuration.toInt(),
                fgDuration.toInt(),
                bgDuration.toInt(),
            )
        }

    override fun getDuration(playableId: String?) = audioDurations[playableId]

    override fun removeDuration(playableId: String?) {
        audioDurations.remove(playableId)
    }

    private class PlaybackListener(private val owner: PlayDurationManager) : PlayQueueObserver {
        override fun onPlayableStarted(playable: IPlayable) {
            // Speed is sampled only when a playable starts, and it falls back to 1 when the player
            // service is missing.
            owner.playbackSpeed = owner.getPlayerService()?.getPlaybackRate() ?: 1f
        }

        override fun onPlayableStateChanged(playable: IPlayable, state: PlaybackState) {
            owner.onPlaybackStateChanged(state)
        }

        override fun onPlayableLoadingState(playable: IPlayable, state: LoadingState) {
            owner.onLoadingStateChanged(state)
        }
    }

    private class NavigationCallback(
        private val owner: PlayDurationManager,
    ) : ActivityVisibilityListener {
        override fun onVisibilityChanged(isForeground: Boolean) {
            // The interval is split on the player's executor rather than inside the visibility
            // callback itself.
            owner.getPlayerService()?.getExecutor()?.post3 {
                owner.updateDuration()
            }
        }
    }
}
