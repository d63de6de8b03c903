/*
 * Decides how a track plays under the listener's entitlement: whether only its preview window
 * plays, which quality is requested, whether a downloaded copy may be used, and where playback
 * starts. Every decision reads the VIP flag from the entitlement manager at call time, and a
 * missing manager counts as non-VIP. getPlayQuality feeds canPlayDownload, which also relies on
 * canPlay. The seek extension uses isPreview and the track's preview bounds to clamp seeks, and
 * runs its work through scheduleOnPlayer. PlaybackEntitlement forwards to these top-level
 * functions.
 */
package com.talrabex.biz.playing.player.entitlement

import com.bytedance.services.apm.api.ApmReporter
import com.talrabex.biz.entitlement.EntitlementServices
import com.talrabex.biz.me.MeServiceHolder
import com.talrabex.biz.playing.common.config.AudioQualitySetting
import com.talrabex.biz.playing.play_page.track.vip.PlayableChange
import com.talrabex.common.arch.download.DownloadableTrack
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.playable.AudioQuality
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.arch.playable.toAudioQuality
import com.talrabex.common.arch.playable.toQuality
import com.talrabex.common.arch.widget.track.getQualityOnlyVipCanPlay
import com.talrabex.common.arch.widget.track.isVipOnly
import com.talrabex.common.arch.widget.track.onlyVipCanPlay
import com.talrabex.common.download.DownloadManager
import com.talrabex.common.player.ext.scheduleOnPlayer
import com.talrabex.common.player.media_player.AutoPlayMode
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayerController
import com.talrabex.common.player.quality.Quality

/**
 * 如果当前是vip用户，就不去播试听。统一去播放真实音源。
 */
fun isPreview(playable: IPlayable): Boolean {
  return if (playable is TrackPlayable) {
    isPreview(playable.track)
  } else false
}

/**
 * Elvis binds tighter than ||, so this is true only when the user is not VIP and the track is
 * VIP-only; a VIP user or an unrestricted track gets the full source.
 */
fun isPreview(track: Track) =
    !(EntitlementServices.getEntitlementManager()?.isVip()
        ?: false || !track.isVipOnly())

fun getPlayQuality(playable: TrackPlayable): Quality {
  return getPlayQuality(playable.track)
}

/**
 * Starts from the user's selected setting mapped for their VIP status, then steps down only when a
 * non-VIP listener on a full track selected a quality the track reserves for VIP.
 */
fun getPlayQuality(track: Track): Quality {
  val selectedAudioQuality = AudioQualitySetting.resolveValue()
  val isVip = EntitlementServices.getEntitlementManager()?.isVip() ?: false
  val playQuality = selectedAudioQuality.toQuality(isVip)
  val onlyVipCanPlay = track.getQualityOnlyVipCanPlay()
  // Preview playback keeps the selected quality, since the preview clip is not subject to the
  // per-quality restriction.
  if (isPreview(track)) {
    return playQuality
  }
  if (EntitlementServices.getEntitlementManager()?.isVip() == true) {
    return playQuality
  }
  // 为空时先按正常来
  if (onlyVipCanPlay.isEmpty()) {
    return playQuality
  }
  // 不包含当前选中，也按正常来
  if (!onlyVipCanPlay.contains(playQuality)) {
    return playQuality
  }
  // Example: selected EXCELLENT is restricted, so GOOD is tried; if GOOD is also restricted,
  // REGULAR is returned even if restricted, so the loop always ends by REGULAR.
  var audioQuality = playQuality.toAudioQuality()
  // 当前选中是极高品质，就去获取降级的品质
  while (true) {
    if (!onlyVipCanPlay.contains(audioQuality?.toQuality(isVip)) && audioQuality != null) {
      audioQuality?.toQuality(isVip)?.let {
        return it
      }
    }
    if (audioQuality == AudioQuality.REGULAR) {
      return audioQuality.toQuality(isVip)
    }
    audioQuality = when (audioQuality) {
      AudioQuality.EXCELLENT -> AudioQuality.GOOD
      AudioQuality.GOOD -> AudioQuality.REGULAR
      AudioQuality.REGULAR -> AudioQuality.REGULAR
      // An AUTO or unmapped value is reported and the search restarts from EXCELLENT.
      AudioQuality.AUTO, null -> {
        ApmReporter.report("audioQuality: $audioQuality 不可能为 auto 或者 null ")
        AudioQuality.EXCELLENT
      }
    }
  }
}


/**
 * Only a DownloadableTrack entry counts as a download; no entry or another type falls through to
 * false.
 */
fun canPlayDownload(playable: TrackPlayable): Boolean {
  val downloadable = DownloadManager.getDownloadable(playable.playableId) as? DownloadableTrack
  downloadable?.run {
    val downloadQuality = quality
    val requestQuality = getPlayQuality(playable)
    val playSource = playable.playSource
    return when {
      // 下载来源: 不比较品质高低, 只判断能否播放
      MeServiceHolder.getMeService()?.isDownloadSource(playSource) == true -> canPlay(playable,
          downloadQuality)

      // 否则品质足够且 valid(isEntitlement)了才当作已下载
      canPlay(playable, downloadQuality) -> Quality.compare(downloadQuality, requestQuality) >= 0

      else -> false
    }
  }
  return false
}

fun canPlay(playable: TrackPlayable, quality: Quality): Boolean {
  return canPlay(playable.track, quality)
}

/**
 * A VIP user can play any quality; a non-VIP user can play only these three, and only when the
 * track does not reserve that quality for VIP.
 */
fun canPlay(track: Track, quality: Quality): Boolean {
  if (EntitlementServices.getEntitlementManager()?.isVip() == true) {
    return true
  }
  return if ((listOf(Quality.HIGHEST, Quality.HIGHER, Quality.MEDIUM).contains(quality))) {
    // 仅这三种品质才判断是否只有会员可播, 其余品质返回 false
    !track.onlyVipCanPlay(quality)
  } else {
    false
  }
}

/**
 * A preview starts at the preview's start offset, truncated to Int; anything else starts at 0.
 */
fun getPlayStartTime(playable: IPlayable): Int {
  return if (isPreview(playable)) {
    if (playable is TrackPlayable) {
      (playable.track.preview.start).toInt()
    } else 0
  } else 0
}

/**
 * Reads the paused state before seeking and passes it with the playable to the callback, so the
 * guide knows whether playback was paused.
 */
private fun seekAndNotifyVip(
    playerController: PlayerController,
    seekTime: Long,
    playable: IPlayable,
    function: ((PlayableChange) -> Unit)?
) {
  val isPause = playerController.isPaused()
  if (isPause) {
    playerController.pause()
  }
  playerController.seekTo(seekTime)
  function?.invoke(PlayableChange(playable, isPause))
}


/**
 * 试听歌曲拖动到试听区间之外时，跳到区间边界并回调展示会员引导；否则正常 seek。
 */
fun PlayerController.seekToTimeAndJudgeVip(
    time: Long,
    playWhenSeekSuccess: Boolean,
    showVipGuideDialog: ((PlayableChange) -> Unit)?
) {
  // Example with a preview window of 30000 to 60000: a seek to 10000 lands on 30000 and a seek to
  // 70000 on 60000, both invoking the callback without AfterSeek auto-play; a seek to 45000
  // proceeds normally.
  this.scheduleOnPlayer {
    it.run {
      val playable = getCurrentPlayable()
      if (playable != null && isPreview(playable)) {
        val trackPlayable = playable as? TrackPlayable
        val startTime = trackPlayable?.track?.preview?.start
        val endTime = trackPlayable?.track?.preview?.getEnd()
        if (startTime != null && endTime != null) {
          if (time < startTime) {
            seekAndNotifyVip(this@seekToTimeAndJudgeVip, startTime, playable, showVipGuideDialog)
          } else if (time > endTime) {
            seekAndNotifyVip(this@seekToTimeAndJudgeVip, endTime, playable, showVipGuideDialog)
          } else {
            seekTo(time)
            if (playWhenSeekSuccess) {
              setPlayableSource(AutoPlayMode.AfterSeek)
            }
          }
        } else {
          seekTo(time)
          if (playWhenSeekSuccess) {
            setPlayableSource(AutoPlayMode.AfterSeek)
          }
        }
      } else {
        seekTo(time)
        if (playWhenSeekSuccess) {
          setPlayableSource(AutoPlayMode.AfterSeek)
        }
      }
    }
  }
}

/**
 * The entitlement helpers above under the name their callers use.
 */
object PlaybackEntitlement {
    /**
     * Each forwarder names the top-level function by its full path, because an unqualified call
     * would resolve to the member itself and recurse without end.
     */
    fun isPreview(playable: IPlayable): Boolean = com.talrabex.biz.playing.player.entitlement.isPreview(playable)

    fun isPreview(track: Track): Boolean = com.talrabex.biz.playing.player.entitlement.isPreview(track)

    fun getPlayQuality(playable: TrackPlayable): Quality = com.talrabex.biz.playing.player.entitlement.getPlayQuality(playable)

    fun canPlayDownload(playable: TrackPlayable): Boolean =
        com.talrabex.biz.playing.player.entitlement.canPlayDownload(playable)

    fun canPlay(playable: TrackPlayable, quality: Quality): Boolean =
        com.talrabex.biz.playing.player.entitlement.canPlay(playable, quality)

    fun getPlayStartTime(playable: IPlayable): Int = com.talrabex.biz.playing.player.entitlement.getPlayStartTime(playable)

    fun seekToTimeAndJudgeVip(
        player: PlayerController,
        time: Long,
        playWhenSeekSuccess: Boolean,
        showVipGuideDialog: ((PlayableChange) -> Unit)?
    ) = player.seekToTimeAndJudgeVip(time, playWhenSeekSuccess, showVipGuideDialog)
}
