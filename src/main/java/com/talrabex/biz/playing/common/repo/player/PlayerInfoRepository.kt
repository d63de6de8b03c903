/*
 * Serves a video's player info from a per-user local database. It falls back to a Retrofit server
 * call when the stored entry is absent, expired or has no video model, and writes fetched results
 * back. loadPlayerInfo reads the DAO and classifies the entry with determineStatus. It then either
 * emits the cached entity or calls fetchFromServer and stores each emitted item through
 * savePlayerInfo. The API, database and DAO are created lazily, so the database for mUid opens
 * only when the first query or write runs.
 */
package com.talrabex.biz.playing.common.repo.player

import android.content.Context
import com.bytedance.services.apm.api.ApmReporter
import com.talrabex.biz.playing.common.repo.player.db.PlayerDatabase
import com.talrabex.biz.playing.common.repo.player.net.PlayerInfoApi
import com.talrabex.common.arch.db.dao.PlayerInfoDao
import com.talrabex.common.arch.db.entity.PlayerType
import com.talrabex.common.arch.db.entity.VideoPlayInfo
import com.talrabex.common.arch.page.BaseRepository
import com.talrabex.common.arch.rxjava.logOnError
import com.talrabex.common.arch.user_plugin.UserPlugin
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.net.retrofit.RetrofitClient
import com.talrabex.common.player.media_player.AVMediaType
import com.talrabex.common.util.AppContext
import com.ss.android.agilelogger.ALog
import io.reactivex.Observable

class PlayerInfoRepository(private val mUid: String) : BaseRepository(), UserPlugin {

    private val mPlayerInfoApi: PlayerInfoApi by lazy {
        RetrofitClient.createService(PlayerInfoApi::class.java)
    }

    private val appContext: Context
        get() = AppContext.application

    /**
     * Built on first access and keyed by mUid, so each user id gets its own database; the first
     * use of mPlayerInfoDao forces this build.
     */
    private val database: PlayerDatabase by lazy {
        PlayerDatabase.PlayerDatabaseBuilder(appContext, mUid).build()
    }

    private val mPlayerInfoDao: PlayerInfoDao by lazy {
        database.playerInfoDao()
    }

    fun loadPlayerInfo(vid: String, type: PlayerType, mediaType: AVMediaType): Observable<PlayerInfoResult> {
        // An empty vid is reported to APM and returned as an error stream without ever reaching
        // the DAO.
        if (vid.isEmpty()) {
            IllegalArgumentException("vid is empty").run {
                ApmReporter.reportException(this)
                return Observable.error(this)
            }
        }
        val tag = getTag()
        // The debug line is written only when the configured level is DEBUG or lower, and the
        // logger is initialised first if needed.
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.init()
            }
            ALog.d(LazyLogger.getTag(tag), "loadPlayerInfo, vid: $vid")
        }
        // A missing or failing cache lookup falls back to the empty entity
        return mPlayerInfoDao.findByMediaIdAsync(vid)
                .defaultIfEmpty(VideoPlayInfo.getVideoPlayInfo())
                .onErrorReturnItem(VideoPlayInfo.getVideoPlayInfo())
                .flatMapObservable { cache ->
                    val status = determineStatus(cache)
                    // Same test as determineStatus: NO_CACHE or EXPIRED triggers a fetch, while
                    // FROM_CACHE reuses the stored entity. The status still describes the cache,
                    // so a fresh server result for an expired entry is wrapped as EXPIRED.
                    if (cache == VideoPlayInfo.getVideoPlayInfo() || cache.isExpired() || cache.getVideoModel() == null) {
                        fetchFromServer(vid, type, mediaType)
                            .doOnNext { savePlayerInfo(it) }
                            .map { PlayerInfoResult(it, status) }
                    } else {
                        Observable.just(PlayerInfoResult(cache, status))
                    }
                }
    }

    fun countByVid(vid: String): Observable<Int> {
        return mPlayerInfoDao.countByMediaIdAsync(vid)
    }

    /**
     * Deletes the stored player info of a video; emits how many rows went (0 when none was kept).
     */
    fun deleteByVid(vid: String): Observable<Int> {
        // Unlike loadPlayerInfo, a failing lookup is not replaced here, so its error reaches the
        // subscriber.
        return mPlayerInfoDao.findByMediaIdAsync(vid)
            .flatMapSingleElement { mPlayerInfoDao.deleteAsync(it) }
            .toObservable()
            .defaultIfEmpty(0)
    }

    fun savePlayerInfo(playerInfo: VideoPlayInfo) {
        // Fire-and-forget upsert: failures only go to logOnError, and addTo ties the subscription
        // to this repository.
        mPlayerInfoDao.upsertAsync(playerInfo)
            .subscribe({ }, logOnError)
            .addTo(this)
    }

    private fun determineStatus(playerInfo: VideoPlayInfo): PlayerInfoStatus {
        return when {
            // Checked first, so an entry without a video model counts as NO_CACHE even when it is
            // also expired.
            playerInfo == VideoPlayInfo.getVideoPlayInfo() || playerInfo.getVideoModel() == null -> PlayerInfoStatus.NO_CACHE
            playerInfo.isExpired() -> PlayerInfoStatus.EXPIRED
            else -> PlayerInfoStatus.FROM_CACHE
        }
    }

    private fun fetchFromServer(vid: String, type: PlayerType, mediaType: AVMediaType): Observable<VideoPlayInfo> {
        val tag = getTag()
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.init()
            }
            ALog.d(LazyLogger.getTag(tag), "loadPlayerInfoFromServer(), vid=$vid")
        }
        return mPlayerInfoApi.loadPlayerInfo(vid, mediaType.value)
            .map { it.playerInfo.toPlayerInfo() }
    }

    override fun getTag(): String = "PlayerInfoRepo"
}
