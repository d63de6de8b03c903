/*
 * Serves a fixed local audio file for debug playables instead of a real source. createProcessor
 * checks the playable's debug flag. If it is set, it returns an output whose info is loaded lazily
 * by LocalDebugSourceLoader on the IO scheduler; otherwise it passes the request to the next link.
 * The loader makes sure "test.mp3" exists in the external cache directory, copying the raw "test"
 * resource there on first use. It describes the file as audio with no extra metadata and a start
 * time of 0.
 */
package com.talrabex.biz.playing.player.processor

import com.talrabex.common.player.media_player.playback.ExtrasProvider
import com.talrabex.common.player.media_player.processor.callback.config
import com.talrabex.common.player.media_player.processor.callback.eventSink
import com.talrabex.biz.playing.common.repo.player.PlayerInfoStatus
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.player.media_player.AVMediaType
import com.talrabex.common.player.media_player.impl.LocalPlaybackInfo
import com.talrabex.common.player.media_player.processor.PipelineDeleteOutput
import com.talrabex.common.player.media_player.processor.PipelineOutput
import com.talrabex.common.player.media_player.processor.callback.ProcessorFactory
import com.talrabex.common.util.AppContext
import com.talrabex.common.util.RawResourceCopier
import com.talrabex.common.util.ext.getRawId
import com.ss.android.agilelogger.ALog
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.Callable

/**
 * 调试本地资源播放
 */
class DebugDataProcessor : ProcessorFactory {

  companion object

  object LocalDebugSourceLoader : Callable<LocalPlaybackInfo> {

    override fun call(): LocalPlaybackInfo {
      return loadTestTrack()
    }

    private fun loadTestTrack(): LocalPlaybackInfo {
      val externalCacheDir = AppContext.application.externalCacheDir
      val musicPath = externalCacheDir?.absolutePath + "/test.mp3"

      // The path is logged only at DEBUG level or lower, and the logger is initialized first if
      // needed.
      if (LazyLogger.logLevel <= LazyLogger.LogLevel.DEBUG) {
        if (!LazyLogger.isInitialized()) {
          LazyLogger.initialize()
        }
        ALog.d(LazyLogger.buildTag("tag_music_play"), "LocalDebugSourceLoader->processLoad(), musicPath: $musicPath")
      }

      val musicFile = File(musicPath)

      if (!musicFile.exists()) { // 若没有测试文件，则将测试文件写入
        // A missing raw resource throws IllegalStateException, which fromCallable delivers as an
        // error on the Observable.
        val testRes = "test".getRawId() ?: throw IllegalStateException("getRawId failed")
        RawResourceCopier.copy(AppContext.application, testRes, musicPath)
      }

      return LocalPlaybackInfo(
        musicFile,
        null,
        null,
        null,
        PlayerInfoStatus.NOT_NEEDED.value,
        AVMediaType.MEDIA_AUDIO,
        0
      )
    }
  }

  override fun createProcessor(chain: ProcessorFactory.ProcessorFactoryDependencies): PipelineOutput {
    val factoryConfig = chain.config
    // A null config or playable, or a playable without the debug flag, goes to the next processor
    // unchanged.
    if (factoryConfig?.playable != null && factoryConfig.playable!!.debug) {
      return PipelineOutput(
        factoryConfig.playable!!.playableId,
        Observable.fromCallable<ExtrasProvider>(LocalDebugSourceLoader).subscribeOn(Schedulers.io())
      )
    }
    return chain.createProcessorFor(factoryConfig)
  }

  override fun createLoader(chain: ProcessorFactory.ProcessorFactoryDependencies): PipelineDeleteOutput {
    return chain.createLoaderFor(chain.eventSink)
  }
}
