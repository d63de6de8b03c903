/*
 * Turns a task config into a PreloadTask for audio tracks. createTask returns null for non-track
 * playables, non-audio task types, tracks that PlaybackEntitlement lets play from download, and
 * tracks whose cache already holds the target size. Otherwise it builds a task for the playback
 * quality. calculatePreloadSize scales the configured size by audioGrace raised to a quality
 * level, then converts it to bytes.
 */
package com.talrabex.biz.playing.player.preload.factory

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.playing.player.entitlement.PlaybackEntitlement
import com.talrabex.biz.playing.player.preload.getCachedSize
import com.talrabex.biz.playing.player.preload.PreloadTask
import com.talrabex.biz.playing.player.preload.config.PreloadConfig
import com.talrabex.biz.playing.player.preload.config.PreloadMediaType
import com.talrabex.biz.playing.player.preload.config.PreloadTaskConfig
import com.talrabex.common.arch.error.ensureNotReachHere
import com.talrabex.common.arch.playable.AudioQuality
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.arch.playable.toAudioQuality
import com.talrabex.common.download.Downloadable
import com.talrabex.common.player.quality.Quality
import com.talrabex.common.player.queue.api.IPlayable
import kotlin.math.pow

internal class AudioTaskFactory : TaskFactory {

    override fun createTask(
        playable: IPlayable,
        config: PreloadConfig,
        taskConfig: PreloadTaskConfig
    ): Downloadable? {
        PatchProxy.proxy(arrayOf(playable, config, taskConfig), this, changeQuickRedirect, false, 11905).let { if (it.isSupported) return it.result as Downloadable? }
        if(playable is TrackPlayable){
            if (taskConfig.type != PreloadMediaType.AUDIO.value) {
                return null
            }
            if (PlaybackEntitlement.canPlayDownload(playable)) {
                return null
            }
            // The same quality sizes the task, checks the cache and goes into the task, so all
            // three refer to the same stream.
            val playQuality = PlaybackEntitlement.getPlayQuality(playable)
            val preloadSize = calculatePreloadSize(playQuality, config, taskConfig)
            // A cache equal to preloadSize already counts as done.
            if (playable.getCachedSize(playQuality) >= preloadSize) {
                return null
            }
            return PreloadTask(playable, preloadSize, playQuality)
        }
        return null
    }

    // The configured size is in KB; each higher quality level scales it by audioGrace once more.
    private fun calculatePreloadSize(
        quality: Quality,
        config: PreloadConfig,
        taskConfig: PreloadTaskConfig
    ): Long {
        PatchProxy.proxy(arrayOf(quality, config, taskConfig), this, changeQuickRedirect, false, 11906).let { if (it.isSupported) return it.result as Long }
        val audioQuality = quality.toAudioQuality()
        // Example with grace 1.5 and size 600: GOOD gives 600×1.5 = 900, then 900×1024 = 921600
        // bytes; EXCELLENT gives 600×2.25 = 1350 → 1382400. toLong truncates before the ×1024, so
        // fractional KB are dropped.
        return (taskConfig.size * config.audioGrace.pow(
            when (audioQuality) {
                AudioQuality.REGULAR -> 0
                AudioQuality.GOOD -> 1
                AudioQuality.EXCELLENT -> 2
                // AUTO and null are reported through ensureNotReachHere; if execution continues,
                // exponent 0 leaves the size unscaled.
                AudioQuality.AUTO, null -> {
                    ensureNotReachHere(IllegalStateException("not support audio quality: $audioQuality"))
                    0
                }
            }
        )).toLong() * 1024L
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
