/*
 * Plays tracks from completed downloads when the playable is entitled to play them, and otherwise
 * falls back to the rest of the chain. createProcessor narrows the playable to a TrackPlayable and
 * checks download entitlement. It then looks up the DownloadableTrack by playable id and asks
 * getLocalFileInfo for a file path and media type. When both exist, LocalFileSourceLoader builds
 * the LocalPlaybackInfo lazily on the IO scheduler. That info combines the file, the current audio
 * quality setting, the download's quality, the track's media type and the entitlement start time.
 */
package com.talrabex.biz.playing.player.processor

import com.talrabex.common.player.media_player.playback.ExtrasProvider
import com.talrabex.common.player.media_player.processor.callback.config
import com.talrabex.common.player.media_player.processor.callback.eventSink
import com.talrabex.biz.playing.common.config.AudioQualitySetting
import com.talrabex.biz.playing.common.repo.player.PlayerInfoStatus
import com.talrabex.biz.playing.player.entitlement.PlaybackEntitlement
import com.talrabex.common.arch.download.DownloadableTrack
import com.talrabex.common.arch.playable.AudioQuality
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.download.DownloadManager
import com.talrabex.common.download.DownloadState
import com.talrabex.common.download.Downloadable
import com.talrabex.common.player.media_player.impl.LocalPlaybackInfo
import com.talrabex.common.player.media_player.processor.PipelineDeleteOutput
import com.talrabex.common.player.media_player.processor.PipelineOutput
import com.talrabex.common.player.media_player.processor.callback.ProcessorFactory
import com.talrabex.common.player.quality.Quality
import com.talrabex.common.player.queue.api.IPlayable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.Callable

/**
 * 本地资源播放
 */
class LocalFileDataProcessor : ProcessorFactory {

  companion object

  private val downloadManager = DownloadManager

  /**
   * pair holds the local file path first and its media type second, as returned by
   * getLocalFileInfo.
   */
  class LocalFileSourceLoader(private val pair: Pair<String, String>, private val audioQuality: AudioQuality, private val quality: Quality, private val playable: IPlayable) : Callable<LocalPlaybackInfo> {
    override fun call(): LocalPlaybackInfo {
      return createMediaSource()
    }

    private fun createMediaSource(): LocalPlaybackInfo {
      // The cast holds because createProcessor builds this loader only for a TrackPlayable.
      // playerInfo may be null, which gives a null media type.
      val playerInfo = (playable as TrackPlayable).track.playerInfo
      return LocalPlaybackInfo(
        File(pair.first),
        pair.second,
        audioQuality.label,
        quality,
        PlayerInfoStatus.NOT_NEEDED.value,
        playerInfo?.getMediaType(),
        PlaybackEntitlement.getPlayStartTime(playable)
      )
    }
  }

  override fun createProcessor(chain: ProcessorFactory.ProcessorFactoryDependencies): PipelineOutput {
    val factoryConfig = chain.config
    val playable = factoryConfig?.playable
    // Each guard below hands the request unchanged to the next processor, so non-track,
    // non-entitled or not-downloaded items reach the later processors in the chain.
    if (playable !is TrackPlayable) return chain.createProcessorFor(factoryConfig)

    if (!PlaybackEntitlement.canPlayDownload(playable)) return chain.createProcessorFor(factoryConfig)

    val downloadTrack = downloadManager.getDownloadable(playable.playableId) as? DownloadableTrack
      ?: return chain.createProcessorFor(factoryConfig)

    val downloadQuality = downloadTrack.quality
    // The audio quality label comes from the current setting at request time, while the Quality
    // passed on is the one the track was downloaded at.
    val audioQuality = AudioQualitySetting.resolveValue()
    val localFileInfo = getLocalFileInfo(downloadTrack)
    return if (localFileInfo != null) {
      PipelineOutput(
        playable.playableId,
        Observable.fromCallable<ExtrasProvider>(
          LocalFileSourceLoader(localFileInfo, audioQuality, downloadQuality, playable)
         ).subscribeOn(Schedulers.io())
      )
    } else {
      chain.createProcessorFor(factoryConfig)
    }
  }

  override fun createLoader(chain: ProcessorFactory.ProcessorFactoryDependencies): PipelineDeleteOutput {
    return chain.createLoaderFor(chain.eventSink)
  }

  private fun getLocalFileInfo(downloadable: Downloadable): Pair<String, String>? {
    if (downloadable !is DownloadableTrack) return null
    // Only a completed download counts. A null url, a file no longer on disk, or a null or empty
    // media type all return null, so the caller falls back to the chain.
    if (downloadable.state != DownloadState.COMPLETE) return null
    downloadable.url?.let { filePath ->
      val file = File(filePath)
      if (!file.exists()) return null
      val mediaType = downloadable.mediaType
      if (mediaType.isNullOrEmpty()) return null
      return filePath to mediaType
    } ?: return null
  }
}
