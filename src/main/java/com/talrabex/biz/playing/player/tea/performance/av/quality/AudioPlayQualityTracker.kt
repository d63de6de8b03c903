/*
 * Times audio playback from a buffer START state until the playable stops, then logs the elapsed
 * time as an AudioPlayQualityEvent. A queue listener registered in onCreate and removed in
 * onDestroy drives the shared playStartTime. A START sets it; adding a playable, an error, or a
 * re-prepare in single-track loop clears it; a stop reads it. A stop with no recorded start logs
 * nothing.
 */
package com.talrabex.biz.playing.player.tea.performance.av.quality

import com.talrabex.biz.playing.player.tea.performance.av.AVPerformanceContextHolder
import com.talrabex.biz.playing.player.tea.performance.av.logger
import com.talrabex.common.player.PlaybackState
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueueObserver
import com.talrabex.common.player.queue.mode.QueueLoopMode

/**
 * 播放质量上报,记录从开始播放起的时长
 */
class AudioPlayQualityTracker : AVPerformanceContextHolder(), AudioPlayQualityApi {

    /**
     * 开始播放时间
     */
    private var playStartTime: Long? = null

    /**
     * 队列监听
     */
    private val queueListener = object : PlayQueueObserver {
        // Dropping a pending start keeps a later stop from measuring across a queue change.
        override fun onPlayableAdded(playable: IPlayable?) {
            clearStartTime()
        }

        override fun onPlayablePrepared(playable: IPlayable) {
            // 单曲循环时重新计时
            if (getPlayerService()?.getQueueLoopMode() == QueueLoopMode.SINGLE) {
                // In single-track loop the same item is prepared again, so timing restarts for
                // each repeat.
                clearStartTime()
            }
        }

        override fun onPlayableBufferState(playable: IPlayable, state: PlaybackState) {
            recordStartTime(state)
        }

        override fun onPlayableStopped(playable: IPlayable) {
            reportPlayQuality()
        }

        override fun onPlayableError(playable: IPlayable, error: Throwable) {
            clearStartTime()
        }
    }

    override fun onCreate(bid: String) {
        super<AVPerformanceContextHolder>.onCreate(bid)
        // 在播放层添加队列的监听
        getPlayerService()?.addPlaybackListener(queueListener)
    }

    /**
     * 记录开始播放时间
     */
    private fun recordStartTime(bufferState: PlaybackState) {
        // Only START records a time, so a later START overwrites an earlier one.
        when (bufferState) {
            PlaybackState.PLAYBACK_STATE_START -> {
                playStartTime = System.currentTimeMillis()
            }
            else -> {
            }
        }
    }

    /**
     * 上报事件
     */
    private fun reportPlayQuality() {
        playStartTime?.let {
            // For example, a start at 1000 and a stop at 4500 give 3500 ms.
            val event = AudioPlayQualityEvent(firstFrameDuration = (System.currentTimeMillis() - it).toInt())
            // If eventContext or logger is null, the event is dropped.
            eventContext?.logger?.log(event)
        }
    }

    /**
     * 清空开始播放时间
     */
    private fun clearStartTime() {
        playStartTime = null
    }

    override fun onDestroy() {
        // 移除播放层队列监听
        getPlayerService()?.removePlaybackListener(queueListener)
        // The listener is detached before the base teardown runs.
        super<AVPerformanceContextHolder>.onDestroy()
    }

}
