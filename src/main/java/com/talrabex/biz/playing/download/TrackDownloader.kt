/*
 * Downloads one audio track and reports progress as an Observable of (fraction, file path) pairs.
 * DownloadEmitter stores the emitter, runs the interceptors and calls startTrack. startTrack
 * either reuses a task by downloadId or loads player info, picks a quality variant and builds a
 * new task in startDownloadTask. From then on the task's listener drives the stream: a progress
 * change becomes onNext, success fetches metadata and completes, and a pause or failure ends the
 * stream with an error. Every ending detaches the listener, and all Rx work shares one
 * CompositeDisposable that is disposed with the stream.
 */
package com.talrabex.biz.playing.download

import android.app.Application
import com.bytedance.services.apm.api.a_2
import com.talrabex.biz.playing.common.repo.player.PlayerInfoRepository
import com.talrabex.biz.playing.download.error.DownloadPauseError
import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.config.ExternalCacheDirConfig
import com.talrabex.common.arch.db.entity.PlayerType
import com.talrabex.common.arch.db.entity.VideoPlayInfo
import com.talrabex.common.arch.download.DownloadableTrack
import com.talrabex.common.arch.error.DownloadError
import com.talrabex.common.arch.net.MediaNetClient
import com.talrabex.common.arch.rxjava.RetryWithDelay
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.arch.util.AppInfoHolder
import com.talrabex.common.download.Downloadable
import com.talrabex.common.download.impl.DownloadProgressSource
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.player.media_player.AVMediaType
import com.talrabex.common.player.quality.Quality
import com.talrabex.common.player.quality.toResolution
import com.talrabex.common.util.AppContext
import com.ss.android.agilelogger.ALog
import com.ss.android.socialbase.downloader.c.aa
import com.ss.android.socialbase.downloader.downloader.h
import com.ss.android.socialbase.downloader.exception.BaseException
import com.ss.android.socialbase.downloader.model.DownloadInfo
import com.ss.android.socialbase.downloader.model.HttpHeader
import com.ss.android.socialbase.downloader.model.b
import com.ss.ttvideoengine.fetcher.VideoInfoFetcher
import com.ss.ttvideoengine.model.VideoInfo
import com.ss.ttvideoengine.model.VideoModel
import com.ss.ttvideoengine.utils.Error
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Each instance serves a single download. mInterceptors run in list order before any network work.
 */
class TrackDownloader constructor(
        internal val mInterceptors: List<Interceptor>): DownloadProgressSource {
    companion object {
        internal const val TAG = "TrackDownloader"
    }

    private var downloader: b? = null

    /**
     * Set by DownloadEmitter on subscribe, so the handle* methods emit nothing before then.
     * handleProgressChanged clears it once the emitter reports isDisposed.
     */
    internal var emitter: ObservableEmitter<Pair<Float, String>>? = null
    /**
     * The object observeProgress received, cast by DownloadEmitter. It carries downloadId,
     * filePath and the chosen videoInfo across callbacks.
     */
    internal var trackDownloadable: DownloadableTrack? = null
    /**
     * A whole percent. The setter calls handleProgressChanged only on a real change, so repeated
     * callbacks with the same percent emit once.
     */
    private var progress = 0
        set(value) {
            if (field != value) {
                field = value
                handleProgressChanged()
            }
        }
    /**
     * compareAndSet on this lets observeProgress succeed only for its first caller, even across
     * threads.
     */
    private val started = AtomicBoolean(false)
    private val application: Application = AppContext.application

    private val videoInfoFetcherLazy = lazy {
        VideoInfoFetcher(application, MediaNetClient())
    }

    /**
     * The shared retry budget for error code 1049. Each delayed restart decrements it, and no
     * restart is scheduled once it reaches 0.
     */
    private var retryCount = 3

    /**
     * Holds the interceptor, player-info and retry-timer subscriptions. Once this is disposed,
     * RxJava disposes anything added to it at once.
     */
    private val disposables = CompositeDisposable()

    private val downloadManager: h = h.b(application)

    private val downloadHelperLazy = lazy {
        TrackMetaDownloader()
    }

    /**
     * Bound to the downloadable given when the fetch started. Only onCompletion moves the download
     * on; the other callbacks only log.
     */
    inner class TrackFetcherListener(private val mTrackDownloadable: DownloadableTrack): VideoInfoFetcher.FetcherListener {
        override fun onRetry(error: Error?) {
            logError { "$TAG-> onRetry(), error: $error" }
        }

        override fun onCompletion(videoModel: VideoModel?, error: Error?) {
            logInfo { "$TAG-> onCompletion(), error: $error" }
            // Takes the same variant-selection path as the cached-VideoModel case. A null model or
            // an empty variant list ends in handleDownloadFailed.
            handleVideoInfoFetchCompletion(mTrackDownloadable, videoModel, error)
        }

        override fun onStatusException(status: Int, message: String?) {
            logError { "$TAG-> onStatusException(), status: $status, message: $message" }
        }

        override fun onLog(message: String?) {
            logDebug { "$TAG-> onLog(), message: $message" }
        }
    }

    /**
     * Every task this instance builds, retried ones included, gets this one object, and every
     * downloadManager call that takes a listener passes it.
     */
    private val downloadListener = object : aa {
        override fun a(downloadInfo: DownloadInfo?) {
            logDebug { "$TAG-> onSuccessed(), entity: $downloadInfo" }

            // Logged as onSuccessed. This is the only callback that completes the stream.
            handleDownloadComplete()
        }

        override fun c(downloadInfo: DownloadInfo?, error: BaseException?) {
            logDebug { "$TAG-> onRetryDelay(), entity: $downloadInfo" }
        }

        override fun b(downloadInfo: DownloadInfo?) {
            // Logged as onPause. A pause ends the Observable with DownloadPauseError rather than
            // completing it.
            handleDownloadPaused()

            logDebug { "$TAG-> onPause(), entity: $downloadInfo" }
        }

        override fun f(downloadInfo: DownloadInfo?) {
            logDebug { "$TAG-> onFirstStart(), entity: $downloadInfo" }
        }

        override fun d(downloadInfo: DownloadInfo?) {
            logDebug { "$TAG-> onCanceled(), entity: $downloadInfo" }
        }

        override fun c(downloadInfo: DownloadInfo?) {
            logDebug { "$TAG-> onProgress(), entity: $downloadInfo" }

            downloadInfo?.let {
                // The percent is it.au() * 100 / it.aw() in float, truncated by toInt. For
                // example, 250 and 1000 give 25, and 999 and 1000 give 99. A zero divisor gives
                // NaN or Infinity, which toInt turns into 0 or Int.MAX_VALUE.
                val progress = (it.au().toFloat() * 100 / it.aw()).toInt()
                if (this@TrackDownloader.progress != progress) {
                    this@TrackDownloader.progress = progress
                }
            }
        }

        override fun b(downloadInfo: DownloadInfo?, error: BaseException?) {
            logDebug { "$TAG-> onRetry(), entity: $downloadInfo" }
        }

        override fun g(downloadInfo: DownloadInfo?) {
            logDebug { "$TAG-> onPrepare(), entity: $downloadInfo" }
        }

        // Logged as onFailed. Only error code 1049, with a DownloadInfo and budget left, is
        // retried. Every other case ends the stream; a null error becomes DownloadError(-1).
        override fun a(downloadInfo: DownloadInfo?, error: BaseException?) {
            if (error?.errorCode == 1049
                    && downloadInfo != null
                    && retryCount > 0) {
                if (retryCount > 0) {
                    // Makes the same call removeListener makes, on this task's g() id, before the
                    // task is rebuilt from its DownloadInfo.
                    downloadManager.a(downloadInfo.g(), this)
                    // The timer sits in disposables, so disposing the stream within the 500 ms
                    // cancels the restart.
                    Observable.timer(500, TimeUnit.MILLISECONDS).subscribe {
                        startDownload(downloadInfo)
                        retryCount--
                    }.addTo(disposables)
                }
            } else {
                handleDownloadFailed(error ?: DownloadError(-1))
                logError(throwable = error) { "$TAG-> onFailed(), entity: $downloadInfo" }
            }
        }


        override fun e(downloadInfo: DownloadInfo?) {
            logDebug { "$TAG-> onFirstSuccess(), entity: $downloadInfo" }
        }

        override fun h(downloadInfo: DownloadInfo?) {
            logDebug { "$TAG-> onStart(), entity: $downloadInfo" }
        }
    }

    /**
     * A non-track input or a second call returns an error Observable, and the exception is also
     * passed to a_2.a. The type check runs first, so a rejected type does not use up the single
     * start.
     */
    override fun observeProgress(downloadable: Downloadable): Observable<Pair<Float, String>> {
        if (downloadable !is DownloadableTrack) {
            val exception = IllegalStateException("$downloadable is not TrackDownloadable")
            a_2.a(exception)
            return Observable.error<Pair<Float, String>>(exception)
        }
        if (!started.compareAndSet(false, true)) {
            val exception = IllegalStateException(
                    "TrackDownloader can only download once, you need to new another instance")
            a_2.a(exception)
            return Observable.error<Pair<Float, String>>(exception)
        }

        // Nothing runs until subscription. Disposing cancels the interceptor chain, the
        // player-info load and any pending retry timer.
        return Observable.create(DownloadEmitter(this, downloadable))
                .doOnDispose { disposables.dispose() }
    }

    /**
     * If downloadId is known and downloadManager.d returns true for it, the listener is attached
     * through b and c is called on the id. Otherwise the full path from player info onward runs
     * and assigns a new downloadId.
     */
    internal fun startTrack(downloadable: DownloadableTrack) {
        val downloadId = downloadable.downloadId
        if (downloadId != null && downloadManager.d(downloadId)) {
            downloadManager.b(downloadId, downloadListener)
            downloadManager.c(downloadId)
        } else {
            subscribePlayerInfo(downloadable)
        }
    }

    /**
     * Each interceptor's Completable must complete before the next index is subscribed. An empty
     * list calls onComplete at once, and the first error calls onError and skips the rest. With
     * two interceptors, index 0 completes, then index 1 completes, then index 2 is out of range
     * and onComplete runs.
     */
    internal fun runInterceptors(interceptors: List<Interceptor>,
                               downloadable: DownloadableTrack,
                               onComplete: () -> Unit,
                               onError: (Throwable) -> Unit,
                               index: Int = 0) {
        val interceptor = interceptors.getOrNull(index)
        if (interceptor == null) {
            onComplete()
        } else {
            interceptor.onInterceptDownload(downloadable)
                    .subscribe(
                            {runInterceptors(interceptors, downloadable, onComplete, onError, index + 1)},
                            ErrorConsumer(onError))
                    .addTo(disposables)
        }
    }

    /**
     * A null repository fails the stream at once. Otherwise the track's vid is loaded with
     * RetryWithDelay(1, 1000), and an error that remains fails the stream.
     */
    internal fun subscribePlayerInfo(downloadable: DownloadableTrack) {
        val playerInfoRepo = getPlayerInfoRepo()
        if (playerInfoRepo == null) {
            a_2.a(IllegalStateException("playerInfoRepo: $playerInfoRepo, downloadable: $downloadable"))
            handleDownloadFailed()
            return
        }

        loadTrackPlayerInfo(playerInfoRepo, downloadable.track.vid)
                .retryWhen(RetryWithDelay(1, 1000))
                .subscribe({
                    logDebug { "$TAG-> loadPlayerInfo(), success" }
                    handlePlayerInfoLoadSuccess(downloadable, it)
                }, {
                    logError(throwable = it) { "$TAG-> loadPlayerInfo(), failed" }
                    handleDownloadFailed()
                })
                .addTo(disposables)
    }

    /**
     * PlayerInfoMapper turns a result without playerInfo into an error, so the retry above applies
     * to it.
     */
    private fun loadTrackPlayerInfo(repo: PlayerInfoRepository, vid: String): Observable<VideoPlayInfo> {
        return repo.loadPlayerInfo(vid, PlayerType.TRACK, AVMediaType.MEDIA_AUDIO)
                .map(PlayerInfoMapper)
    }

    /**
     * A VideoModel already present skips the network fetch. Both branches end in
     * handleVideoInfoFetchCompletion.
     */
    private fun handlePlayerInfoLoadSuccess(downloadable: DownloadableTrack, playerInfo: VideoPlayInfo) {
        val videoModel = playerInfo.getVideoModel()

        logDebug { "$TAG-> handlePlayerInfoLoadSuccess(), videoModel:$videoModel" }
        if (videoModel != null) {
            handleVideoInfoFetchCompletion(downloadable, videoModel, null)
        } else {
            fetchVideoInfo(downloadable, playerInfo)
        }
    }

    /**
     * The fetcher is built once per instance, so each call replaces its listener and video ID
     * before fetching. The resolution is only logged.
     */
    private fun fetchVideoInfo(downloadable: DownloadableTrack, playerInfo: VideoPlayInfo) {
        val resolution = downloadable.quality.toResolution()

        getVideoInfoFetcher().setListener(TrackFetcherListener(downloadable))
        getVideoInfoFetcher().setResolutionMap(null)
        getVideoInfoFetcher().setVideoID(downloadable.track.vid)
        getVideoInfoFetcher().setUseVideoModelCache(true)

        // Joins with "&", so urlPlayerInfo is expected to already carry a query string.
        val request = playerInfo.urlPlayerInfo + "&aid=" + AppInfoHolder.versionName
        getVideoInfoFetcher().fetchInfo(request, null, 2)

        logDebug { "$TAG-> fetchVideoInfo(), track: ${downloadable.track}, resolution:$resolution" }
    }

    /**
     * The variant is stored on trackDownloadable, and startDownloadTask reads it back through
     * downloadable.videoInfo. On the observeProgress path both are the same object. error is only
     * used in the failure log.
     */
    private fun handleVideoInfoFetchCompletion(downloadable: DownloadableTrack, model: VideoModel?, error: Error?) {
        val videoInfoList = model?.videoRef?.videoInfoList
        val videoInfo = selectVideoInfo(videoInfoList, downloadable.quality)
        if (videoInfo == null) {
            logError { "$TAG-> handleVideoInfoFetchCompletion(), fetch failed, error:$error" }
            handleDownloadFailed()
            return
        }

        trackDownloadable?.let {
            it.videoInfo = videoInfo
        }

        startDownloadTask(downloadable)
    }

    /**
     * Checks in order: a null list gives null, a null quality gives the first entry, and an exact
     * serverKey match wins. Otherwise the first sorted variant not above the requested value is
     * taken. For example, with a requested value of 3 and variants 4, 2 and 1 with no exact key,
     * the sort gives 4, 2, 1 and 2 is picked. If every variant is higher, null comes back and the
     * download fails.
     */
    private fun selectVideoInfo(list: List<VideoInfo>?, quality: Quality?): VideoInfo? {
        if (list == null) {
            return null
        }

        if (quality == null) {
            return list.firstOrNull()
        }

        for (info in list) {
            if (info.mQuality == quality.serverKey) {
                return info
            }
        }

        // find skips entries whose key Quality.fromServerKey cannot map.
        return list.sortedWith(VideoInfoQualityComparator())
                .find {
                    val q = Quality.fromServerKey(it.mQuality);
                    q != null && q.value <= quality.value
                }
    }

    /**
     * Passed both to the builder's name argument and to buildDownloadPath, so filePath ends with
     * the same name given to the task. For example, id 7 and suffix hq give 7_hq.
     */
    private fun buildTrackKey(downloadable: DownloadableTrack) =
        downloadable.track.id + "_" + downloadable.keySuffix

    private fun buildDownloadPath(downloadable: DownloadableTrack): String {
        return getDownloadDir() + "/" + buildTrackKey(downloadable)
    }

    /**
     * Builds a task and calls p(). A null or zero id fails the stream. Otherwise the downloadable
     * gets its downloadId and filePath, and progress arrives later through downloadListener.
     */
    private fun startDownloadTask(downloadable: DownloadableTrack) {
        val app = application
        val quality = downloadable.quality
        // The media file's url is the chosen variant's. The time parameter makes every request URL
        // distinct. Using "?" expects url to have no query yet.
        val url = "${downloadable.videoInfo?.mMainUrl}?a=${System.currentTimeMillis()}"
        val headers = listOf(HttpHeader("Remove-Accept-Encoding", false.toString()))

        downloader = h.a(app)
                .a(3)
                .c(url)
                .a(buildTrackKey(downloadable))
                .d(getDownloadDir())
                .e(quality.serverKey)
                .g(true)
                .a(JsonLogListener())
                .c(false)
                .l("media")
                .a(downloadListener)
                .a(headers)


        val downloadId = downloader?.p()

        if (downloadId != null && downloadId != 0) {
            downloadable.downloadId = downloadId
            downloadable.filePath = buildDownloadPath(downloadable)
        } else {
            handleDownloadFailed()
        }
    }

    /**
     * Only the 1049 retry path calls this. It rebuilds a task from the failed task's DownloadInfo
     * fields and attaches TaskLogListener. A null info does nothing.
     */
    private fun startDownload(info: DownloadInfo?) {
        if (info == null) {
            return
        }

        downloader = h.a(application)
                .a(3)
                .c(info.j())
                .a(info.h())
                .d(info.k())
                .e(info.E())
                .g(true)
                .a(TaskLogListener())
                .c(false)
                .l("media")
                .a(downloadListener)
                .a(info.J())

        // The result of p() is ignored here, so downloadable.downloadId keeps what
        // startDownloadTask stored.
        downloader?.p()
    }

    /**
     * Ends the stream, and the emitter drops later events. Listener removal is skipped while no
     * downloadId exists, as when the repository is missing.
     */
    private fun handleDownloadFailed(e: Throwable = DownloadError(-1)) {
        logError { "$TAG-> handleDownloadFailed()" }

        emitter?.onError(e)

        removeListener()
    }

    /**
     * Logged at error level because a pause ends the stream. Subscribers can tell it apart by its
     * DownloadPauseError type.
     */
    private fun handleDownloadPaused() {
        logError { "$TAG-> handleDownloadPaused()" }

        emitter?.onError(DownloadPauseError())

        removeListener()
    }

    private fun handleDownloadComplete() {
        logInfo { "$TAG-> handleDownloadComplete()" }

        // Runs before onComplete. A null trackDownloadable passes a null track.
        getDownloadHelper().downloadMetadata(trackDownloadable?.track)

        emitter?.onComplete()

        removeListener()
    }

    /**
     * Sends the percent as a fraction with the path, so 25 becomes 0.25. Once the emitter reports
     * isDisposed, it clears emitter and makes two downloadManager calls on the id, the second
     * being removeListener's. Nothing happens before downloadId is set.
     */
    private fun handleProgressChanged() {
        logInfo { "$TAG-> handleProgressChanged()" }

        trackDownloadable?.let { info ->
            val v = info.downloadId ?: return

            emitter?.let {
                if (it.isDisposed) {
                    this.emitter = null
                    downloadManager.a(v)
                    downloadManager.a(v, downloadListener)
                } else {
                    it.onNext(progress.toFloat() / 100 to buildDownloadPath(info))
                }
            }
        }
    }

    private fun removeListener() {
        trackDownloadable?.let {
            val id = it.downloadId ?: return
            downloadManager.a(id, downloadListener)
        }
    }

    private fun getVideoInfoFetcher(): VideoInfoFetcher {
        return videoInfoFetcherLazy.value
    }

    private fun getDownloadHelper(): TrackMetaDownloader {
        return downloadHelperLazy.value
    }

    private fun getPlayerInfoRepo(): PlayerInfoRepository? {
        return UserPluginStore.getPlugin(PlayerInfoRepository::class.java)
    }

    /**
     * ExternalCacheDirConfig chooses external or internal files storage, and then a per-user
     * folder is added: userId 42 gives <files dir>/download/42. Both are read on every call.
     */
    private fun getDownloadDir(): String {
        val dir = if (ExternalCacheDirConfig.instance.value()) {
            AppContext.application.getExternalFilesDir(null)
        } else {
            AppContext.application.filesDir
        }

        val userId = AccountManager.instance.userId
        return dir?.absolutePath + "/download/$userId"
    }

    // Logs only when LazyLogger's level allows it; initialises the logger on first use.
    private inline fun logDebug(message: () -> String) {
        if (LazyLogger.getLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.init()
            }
            ALog.d(LazyLogger.formatTag(TAG), message())
        }
    }

    private inline fun logInfo(message: () -> String) {
        if (LazyLogger.getLevel() <= LazyLogger.LogLevel.INFO) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.init()
            }
            ALog.i(LazyLogger.formatTag(TAG), message())
        }
    }

    /**
     * This is the ERROR-level form of logDebug. A given throwable is passed to the logger along
     * with the message.
     */
    private inline fun logError(tag: String = TAG, throwable: Throwable? = null, message: () -> String) {
        if (LazyLogger.getLevel() <= LazyLogger.LogLevel.ERROR) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.init()
            }
            if (throwable == null) {
                ALog.e(LazyLogger.formatTag(tag), message())
            } else {
                ALog.e(LazyLogger.formatTag(tag), message(), throwable)
            }
        }
    }

    /**
     *  call this method to intercept download before download start
     *  make some preparations
     */
    interface Interceptor {
        /**
         * Completion hands over to the next interceptor. An error ends the stream before
         * startTrack.
         */
        fun onInterceptDownload(downloadable: DownloadableTrack): Completable
    }

}
