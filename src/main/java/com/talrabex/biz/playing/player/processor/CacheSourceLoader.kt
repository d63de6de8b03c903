/*
 * Decides whether a track can start from media already on disk. createProcessor checks the
 * playable's stored player info and its stream list. For the first stream that is entitled, at or
 * above the entitled quality and fully cached, it returns an output that runs CacheLoadCallable on
 * the IO scheduler. Every other case, and every delete request, goes back to the chain unchanged.
 */
package com.talrabex.biz.playing.player.processor

import com.talrabex.common.player.media_player.playback.ExtrasProvider
import com.talrabex.common.player.media_player.processor.callback.config
import com.talrabex.common.player.media_player.processor.callback.eventSink
import com.talrabex.biz.playing.player.entitlement.PlaybackEntitlement
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.player.media_player.processor.PipelineDeleteOutput
import com.talrabex.common.player.media_player.processor.PipelineOutput
import com.talrabex.common.player.media_player.processor.callback.ProcessorFactory
import com.talrabex.common.player.media_player.processor.callback.ProcessorFactory.ProcessorFactoryDependencies
import com.talrabex.common.player.quality.Quality
import com.ss.android.agilelogger.ALog
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class CacheSourceLoader : ProcessorFactory {
    override fun createLoader(chain: ProcessorFactoryDependencies): PipelineDeleteOutput {
        return chain.createLoaderFor(chain.eventSink)
    }

    override fun createProcessor(chain: ProcessorFactoryDependencies): PipelineOutput {
        val d = chain.config
        val playable = (d?.playable as? TrackPlayable)
            ?: return chain.createProcessorFor(d)

        val playerInfo = playable.track?.playerInfo ?: return chain.createProcessorFor(d)
        val videoModel = playerInfo.getVideoModel() ?: return chain.createProcessorFor(d)

        // An expired player info is never served from here; the request goes to the chain as is.
        val needUpdate = playerInfo.isExpired()
        if (needUpdate) {
            return chain.createProcessorFor(d)
        }

        val quality = PlaybackEntitlement.getPlayQuality(playable)
        val videoInfoList = videoModel.videoRef?.videoInfoList ?: return chain.createProcessorFor(d)
        // Use the first playable stream at or above the entitled quality that is fully cached
        for (videoInfo in videoInfoList) {
            // Streams whose server key maps to no Quality are skipped.
            val videoQuality = Quality.fromServerKey(videoInfo.mQuality)
            if (videoQuality != null
                && PlaybackEntitlement.canPlay(playable, videoQuality)
                && Quality.compare(videoQuality, quality) >= 0
            ) {
                // A stream with no cache info for its file hash is skipped rather than ending the
                // search.
                val info = d.dataLoaderCacheInfoProvider.invoke(videoInfo.mFileHash) ?: continue
                val mediaSize = info.mMediaSize
                val cacheSizeFromZero = info.mCacheSizeFromZero
                // Fully cached means the bytes cached from offset zero reach the media size. For
                // example, size 5000 with 5000 cached qualifies, while 4999 cached does not, and a
                // size of 0 never qualifies.
                if (mediaSize != 0L && mediaSize <= cacheSizeFromZero) {
                    if (LazyLogger.logLevel <= LazyLogger.LogLevel.INFO) {
                        if (!LazyLogger.isInitialized()) {
                            LazyLogger.initialize()
                        }
                        ALog.i(
                            LazyLogger.formatTag("MDLSourceLoader"),
                            "MDLSourceLoader -> processLoad mediaSize: $mediaSize, cacheSizeFromZero: $cacheSizeFromZero, fileHash: ${info.mLocalFilePath}"
                        )
                    }

                    // Nothing is loaded until subscription. The stream's own quality goes in as
                    // the first quality, and the entitled quality as the second.
                    val processor = Observable.fromCallable<ExtrasProvider>(CacheLoadCallable(videoQuality, playable, quality, d, playerInfo))
                        .subscribeOn(Schedulers.io())
                    val playableId = playable.playableId
                    return PipelineOutput(playableId, processor)
                }
            }
        }
        return chain.createProcessorFor(d)
    }

    companion object
}
