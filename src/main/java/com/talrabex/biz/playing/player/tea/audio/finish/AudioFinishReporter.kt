/*
 * Builds and logs AudioFinishEvent records from play-queue callbacks. A listener added in onCreate
 * and removed in onDestroy sends buffered callbacks to reportFinish and seek callbacks to
 * reportExit. On start, the listener stores the player position in totalDuration, which divides
 * every ratio. Both paths read AudioDurationService and share createEvent.
 */
package com.talrabex.biz.playing.player.tea.audio.finish

import android.os.SystemClock
import com.talrabex.biz.playing.common.helper.isEventContextValid
import com.talrabex.biz.playing.getCacheTeaLogger
import com.talrabex.biz.playing.player.service.PlayerServiceProvider
import com.talrabex.biz.playing.player.tea.audio.duration.AudioDurationService
import com.talrabex.biz.playing.player.tea.audio.duration.AudioPlayDuration
import com.talrabex.biz.playing.player.tea.audio.play.PlayReportable
import com.talrabex.biz.playing.player.tea.audio.playable.PlayableHolder
import com.talrabex.common.arch.playable.toPlayerAudioQuality
import com.talrabex.common.arch.playconvert.getAudioEventContext
import com.talrabex.common.arch.tea.AudioFinishStatus
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueueObserver

class AudioFinishReporter : PlayerServiceProvider(), AudioFinishListener {

    companion object

    // 上一次reportExit的时间戳
    private var lastReportTime: Long = 0L

    // 当前播放歌曲的总时长
    private var totalDuration: Long = 0L

    private val playbackListener = object : PlayQueueObserver {
        override fun onPlayableStarted(playable: IPlayable) {
            // A null service or position leaves 0, so toPercent then yields 0 for every ratio.
            totalDuration = getPlayerService()?.getPlayerPosition()?.toLong() ?: 0L
        }

        override fun onPlayableBuffered(playable: IPlayable, index: Int) {
            reportFinish()
        }

        override fun onPlayableSeeked(playable: IPlayable, position: Long) {
            reportExit(playable)
        }
    }

    override fun onCreate(bid: String) {
        super<PlayerServiceProvider>.onCreate(bid)
        getPlayerService()?.addPlaybackListener(playbackListener)
    }

    override fun onDestroy() {
        super<PlayerServiceProvider>.onDestroy()
        getPlayerService()?.removePlaybackListener(playbackListener)
    }

    private fun reportFinish() {
        val playable = getService(PlayableHolder::class.java)?.getPlayable() ?: return
        if (!playable.needReportPlayEvent()) {
            return
        }

        // A missing PlayReportable gives null, not false, so reporting goes on.
        if (getService(PlayReportable::class.java)?.isPlayEventReported() == false) {
            return
        }

        val duration = getService(AudioDurationService::class.java)?.getDuration(playable.playableId)
            ?: return
        val event = createEvent(playable, duration) ?: return
        // The stored duration is cleared only after this point; any early return above keeps it
        // for a later report.
        playable.getCacheTeaLogger()?.log(event)

        // reset
        resetDuration()
    }

    private fun createEvent(playable: IPlayable, duration: AudioPlayDuration): AudioFinishEvent? {
        if (!playable.isEventContextValid()) {
            return null
        }

        val playerStatus = getPlayerService()?.getPlayerStatus()
        val playStat = playable.getAudioEventContext()
        if (playStat == null) {
            return null
        }
        // Bitrate is divided by 1000, so 320000 becomes 320; a null status leaves bitrate and both
        // qualities null.
        return AudioFinishEvent(
            getPlayerService()?.getPlaySource()?.queueType,
            playerStatus?.let { it.bitrate?.toInt()?.div(1000) },
            playerStatus?.let { it.toPlayerAudioQuality() },
            playerStatus?.playQuality
        ).apply {
            this.duration = duration.duration.toLong()
            this.groupDuration = duration.groupDuration.toLong()
            this.foregroundDur = duration.foregroundDuration.toLong()
            this.backgroundDur = duration.backgroundDuration.toLong()
            // Ratios are fractions, not percentages: 90000 played against a totalDuration of
            // 180000 gives 0.5.
            this.durationPct = this.duration.toFloat().toPercent()
            this.groupDurationPct = this.groupDuration.toFloat().toPercent()
        }
    }

    private fun Float.toPercent(): Float {
        // Reads the field set at playback start, not reportExit's local of the same name, and
        // avoids division by zero.
        if (totalDuration == 0L) {
            return 0f
        }
        return this / totalDuration
    }

    private fun resetDuration() {
        getService(PlayableHolder::class.java)?.getPlayable()?.let { playable ->
            getService(AudioDurationService::class.java)?.removeDuration(playable.playableId)
        }
    }

    // 上报 EXIT 状态的结束事件
    private fun reportExit(playable: IPlayable) {
        if (!playable.needReportPlayEvent()) {
            return
        }
        // 5s内遇到多次，只上报一次
        val currentTime = SystemClock.elapsedRealtime()
        // Calls at 0, 3000 and 6000 ms: the second is dropped, the third reports.
        if (currentTime - lastReportTime < 5000L) {
            return
        }
        // Stored before the duration lookups, so a call that later returns early still blocks
        // others for 5 s.
        lastReportTime = currentTime

        val lastDuration =
            getService(AudioDurationService::class.java)?.computeDuration(SystemClock.elapsedRealtime())
                ?: return
        // Adds this playable's stored duration to the span computeDuration returns for now.
        val totalDuration = lastDuration.plus(
            getService(AudioDurationService::class.java)?.getDuration(playable.playableId)
        )
        val event = createEvent(playable, totalDuration) ?: return
        // Only this path sets a status; reportFinish leaves it null, and no stored duration is
        // removed here.
        event.audioFinishStatus = AudioFinishStatus.EXIT
        playable.getCacheTeaLogger()?.writeEventAsync(event)
    }
}
