/*
 * Loads or deletes the player info a track needs for online playback, using repositories taken
 * from UserPluginStore. createProcessor refuses to go online over mobile data unless that is
 * allowed. It reuses the track's unexpired in-memory player info, and otherwise fetches it by vid
 * or, when the vid is empty, through the complete track first; results become EngineDataSource
 * values. createLoader clears the in-memory info and deletes the stored copy, emitting whether the
 * delete reported a positive count.
 */
package com.talrabex.biz.playing.player.processor

import com.talrabex.common.player.media_player.processor.callback.config
import com.talrabex.common.player.media_player.processor.callback.eventSink
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.biz.playing.common.config.PlayWithMobileConfig
import com.talrabex.biz.playing.common.repo.player.PlayerInfoRepository
import com.talrabex.biz.playing.common.repo.player.PlayerInfoResult
import com.talrabex.biz.playing.common.repo.player.PlayerInfoStatus
import com.talrabex.biz.playing.common.repo.track.TrackRepository
import com.talrabex.biz.playing.mobiledata.PlayMobileGuard
import com.talrabex.biz.playing.player.datasource.EngineDataSource
import com.talrabex.common.arch.net.NetworkManager
import com.talrabex.common.arch.db.entity.PlayerType
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.player.error.BasePlayerError
import com.talrabex.common.player.error.PlayerErrorType
import com.talrabex.common.player.media_player.AVMediaType
import com.talrabex.common.player.media_player.playback.ExtrasProvider
import com.talrabex.common.player.media_player.processor.PipelineDeleteOutput
import com.talrabex.common.player.media_player.processor.PipelineOutput
import com.talrabex.common.player.media_player.processor.callback.ProcessorFactory
import com.talrabex.common.player.media_player.processor.callback.ProcessorFactory.ProcessorFactoryDependencies
import com.talrabex.common.util.ext.getString
import com.ss.android.agilelogger.ALog
import com.talrabex.common.arch.playable.TrackPlayable
import io.reactivex.Observable

class TrackOnlineSourceLoader : ProcessorFactory {
    /**
     * Created on first use and kept for the loader's lifetime.
     */
    private val settings by lazy { PlayMobileGuard() }

    /**
     * May return null, which callers treat as unavailable.
     */
    private fun getPlayerInfoRepo(): PlayerInfoRepository? {
        return UserPluginStore.getPlugin(PlayerInfoRepository::class.java)
    }

    private fun getTrackRepo(): TrackRepository? {
        return UserPluginStore.getPlugin(TrackRepository::class.java)
    }

    override fun createProcessor(chain: ProcessorFactoryDependencies): PipelineOutput {
        val dependencies = chain.config
        // The cast throws when the config is missing or its playable is not a TrackPlayable; once
        // it passes, dependencies is known to be non-null.
        val playable = dependencies?.playable as TrackPlayable
        val processor = loadOnline(playable, dependencies.needShowToast)
        return PipelineOutput(playable.playableId, processor)
    }

    override fun createLoader(chain: ProcessorFactoryDependencies): PipelineDeleteOutput {
        val input = chain.eventSink
        val playable = (input?.playable as TrackPlayable)
        // The in-memory info is cleared before any checks, so it is gone even when the stored copy
        // cannot be deleted.
        playable.track.playerInfo = null
        //删除playinfo
        val videoId = playable.videoId
        if (videoId.isNullOrEmpty()) {
            return PipelineDeleteOutput(playable.playableId, Observable.just(false))
        }
        val repo = getPlayerInfoRepo()
        if (repo != null) {
            return PipelineDeleteOutput(
                playable.playableId,
                repo.deleteByVid(videoId).map(PositiveResultMapper)
            )
        }
        return PipelineDeleteOutput(playable.playableId, Observable.just(false))
    }

    private fun loadOnline(
        playable: TrackPlayable,
        showToast: Boolean
    ): Observable<ExtrasProvider> {
        // The mobile-data guard is told about the toast flag before the data source is resolved.
        settings.onMobileDataChanged(showToast)
        return loadOnlineDataSource(playable)
    }

    private fun loadOnlineDataSource(
        playable: TrackPlayable
    ): Observable<ExtrasProvider> {
        // 在线播放需要判断有没有开启允许流量播放
        if (!PlayWithMobileConfig.isEnabled() && NetworkManager.isMobileConnected()) {
            // Error code 2 with MOBILE_NOT_ALLOW is returned as a failed stream, not thrown.
            return Observable.error(
                BasePlayerError(
                    2,
                    PlayerErrorType.MOBILE_NOT_ALLOW,
                    getString(PlayingResources.string.playing_not_allow_play_with_mobile)
                )
            )
        }

        val playerInfo = playable.track.playerInfo
        if (LazyLogger.logLevel <= LazyLogger.LogLevel.INFO) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.i(
                LazyLogger.formatTag("TrackOnlineSourceLoader"),
                "TrackOnlineSourceLoader -> loadOnLineDataSource(), playable: $playable, playerInfo.isExpired: ${playerInfo?.isExpired()}"
            )
        }
        // Unexpired info on the track is served at once as FROM_CACHE, with no repository call.
        if (playerInfo != null && !playerInfo.isExpired()) {
            return Observable.just(
                EngineDataSource(
                    playable,
                    playerInfo,
                    PlayerInfoStatus.FROM_CACHE
                )
            )
        }

        return fetchPlayerInfo(playable)
    }

    private fun fetchPlayerInfo(playable: TrackPlayable): Observable<ExtrasProvider> {
        // The mapper rejects null or expired results and stores a valid one on the track.
        return loadPlayerInfo(playable).map(PlayerInfoMapper(playable))
    }

    private fun loadPlayerInfo(playable: TrackPlayable): Observable<PlayerInfoResult> {
        val playerInfoRepo = getPlayerInfoRepo()
        val trackRepo = getTrackRepo()
        // Both repositories are required even when only one will be used.
        if (trackRepo == null || playerInfoRepo == null) {
            return Observable.error(
                IllegalStateException("trackRepo: $trackRepo, playerInfoRepo: $playerInfoRepo")
            )
        }
        val vid = playable.track.vid
        // With a vid, the player info is queried directly. Otherwise the complete track is loaded
        // to learn its vid, and the track's own player info, if present and unexpired, is used
        // with status NO_CACHE instead of a query.
        return if (vid.isNotEmpty()) {
            playerInfoRepo.queryByVid(vid)
        } else {
            trackRepo.loadCompleteTrackInfo(playable.track.id).flatMap { track ->
                val playerInfo = track.playerInfo
                if (playerInfo == null || playerInfo.isExpired()) {
                    playerInfoRepo.queryByVid(track.vid)
                } else {
                    Observable.just(PlayerInfoResult(playerInfo, PlayerInfoStatus.NO_CACHE))
                }
            }
        }
    }

    /**
     * Every query here asks for track-type audio player info.
     */
    private fun PlayerInfoRepository.queryByVid(vid: String): Observable<PlayerInfoResult> {
        return loadPlayerInfo(vid, PlayerType.TRACK, AVMediaType.MEDIA_AUDIO)
    }

    companion object
}
