/*
 * Asks the server for the status of downloadable tracks and passes the updated tracks to
 * DownloadManager. checkAndUpdateDownloadable subscribes to checkTrackStatuses, which calls
 * checkTracks to split the ids into requests of at most 500 and merge them into one stream, and
 * then writes each returned status onto the matching track. The CheckApi service is created on
 * first use and reused afterwards.
 */
package com.talrabex.biz.playing.player.check

import com.talrabex.biz.playing.player.check.api.CheckApi
import com.talrabex.common.arch.download.DownloadableTrack
import com.talrabex.common.arch.page.BaseRepository
import com.talrabex.common.arch.user_plugin.UserPlugin
import com.talrabex.common.download.Downloadable
import com.talrabex.common.download.DownloadManager
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.net.retrofit.RetrofitClient
import com.talrabex.common.util.ext.chunked
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * 检测当前列表下载状态 并更新
 */
class TrackDownloadChecker :
    BaseRepository(),
    UserPlugin {
    companion object

    private val checkApiLazy = lazy {
        RetrofitClient.createService(CheckApi::class.java)
    }

    /**
     * Returns the subscription so the caller can dispose of it; errors are only logged, and
     * DownloadManager is updated once for each response batch rather than once for the whole list.
     */
    fun checkAndUpdateDownloadable(tracks: List<DownloadableTrack>): Disposable {
        return checkTrackStatuses(tracks)
            .subscribe({
                DownloadManager.updateDownloadables(it)
            }, { e ->
                LazyLogger.e(getTag(), e) { "checkAndUpdateTrackDownloadable failed!" }
            })
    }

    /**
     * tracks维护了原始的track实体数据
     * 1、修改其中的状态并返回
     * 2、过滤掉无效数据返回
     *  a、服务端返回的trackStatus中status为null或找不到对应track
     *  b、trackStatus为null
     */
    private fun checkTrackStatuses(tracks: List<DownloadableTrack>): Observable<List<Downloadable>> {
        val trackIds = tracks.map { t -> t.trackId }
        // associateBy keeps the last track for a duplicated trackId, so only that track receives
        // the status.
        val trackMap = tracks.associateBy { t -> t.trackId }
        return checkTracks(trackIds)
            .map { response ->
                response.trackStatus?.mapNotNull {
                    // The status is written onto the caller's own DownloadableTrack objects, so
                    // the change is visible to anyone else holding them.
                    it.status?.let { status ->
                        trackMap[it.trackId]?.also { downloadableTrack ->
                            downloadableTrack.track.status = status
                        }
                    }
                } ?: emptyList()
            }
    }

    /**
     * For example, 1200 ids give chunks of 500, 500 and 200 and so three requests; mergeDelayError
     * emits each response as it arrives and reports any error only after all requests finish. An
     * empty list completes at once without emitting anything.
     */
    fun checkTracks(trackIds: List<String>): Observable<NetMCheckTrackResponse> {
        val observables = trackIds
            .chunked(500)
            .map { getCheckApi().getMCheckTracksResponse(CheckApi.CheckTrackRequestParams(it)) }
        return Observable.mergeDelayError(observables)
    }

    private fun getCheckApi(): CheckApi {
        return checkApiLazy.value
    }
}
