/*
 * TrackPreloader runs one preload of a track's audio into the cache and reports the outcome
 * through an Observable that completes on success or errors on failure; it emits no progress
 * values. Subscribing to observeProgress starts preloadTask, which first checks the cached size,
 * then takes a VideoModel from the task or from loaded player info, and preloadByVideoModel2 hands
 * it to TTVideoEngine, whose callback keys route to the success, error or logging handlers. The
 * emitter, task, start time and finished flag are set once per instance, and downloadStarted keeps
 * each instance to a single run. Both terminal handlers go through finish, so a later dispose no
 * longer cancels anything.
 */
package com.talrabex.biz.playing.player.preload

import com.talrabex.common.arch.error.toLunaError
import android.os.SystemClock
import com.bytedance.services.apm.api.ApmReporter
import com.talrabex.biz.playing.common.repo.player.PlayerInfoRepository
import com.talrabex.biz.playing.common.repo.player.PlayerInfoResult
import com.talrabex.biz.playing.player.preload.tea.PreloadErrorType
import com.talrabex.common.arch.db.entity.PlayerType
import com.talrabex.common.arch.error.ErrorConverter
import com.talrabex.common.arch.error.ErrorFactory
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.download.Downloadable
import com.talrabex.common.download.impl.DownloadProgressSource
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.player.media_player.AVMediaType
import com.talrabex.common.player.quality.toResolution
import com.talrabex.common.util.toKilobytes
import com.ss.android.agilelogger.ALog
import com.ss.ttvideoengine.PreLoaderItemCallBackInfo
import com.ss.ttvideoengine.PreloaderVideoModelItem
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.model.VideoModel
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 歌曲预加载
 */
class TrackPreloader : DownloadProgressSource {
    /**
     * Set only inside Observable.create, so it stays null until someone subscribes; the handlers
     * use safe calls and do nothing when it is null.
     */
    private var progressEmitter: ObservableEmitter<Pair<Float, String>>? = null
    private var preloadTask: PreloadTask? = null
    private var startTime = 0L
    /**
     * Set by finish on success or error; cancelPreload2 checks it so that disposing after a
     * terminal event does not cancel the engine or report a CANCEL error.
     */
    private var finished = false
    /**
     * compareAndSet flips this exactly once, so even two concurrent observeProgress calls cannot
     * both start a preload.
     */
    private val downloadStarted = AtomicBoolean(false)// 当前downloader，只允许下载一次
    private val disposables = CompositeDisposable()

    /**
     * The plugin lookup runs on first access through getPlayerInfoRepo, only when the task has no
     * VideoModel, and it may yield null.
     */
    private val playerInfoRepoLazy = lazy { UserPluginStore.getPlugin(PlayerInfoRepository::class.java) }

    override fun observeProgress(downloadable: Downloadable): Observable<Pair<Float, String>> {
        // 做一些类型检查
        if (downloadable !is PreloadTask) {
            // The mismatch is returned as an error Observable, not thrown, and downloadStarted is
            // left untouched, so the instance can still run a real PreloadTask later.
            return Observable.error<Pair<Float, String>>(IllegalStateException("$downloadable is not PreloadTask")
                .also {
                    ApmReporter.reportError(it)
                })
        }
        if (!downloadStarted.compareAndSet(false, true)) {
            return Observable.error(
                IllegalStateException("TrackPreloader can only download once, you need to new another instance")
                    .also {
                        ApmReporter.reportError(it)
                    }
            )
        }
        // The start time is taken when observeProgress is called, not when it is subscribed, so
        // elapsedMs also covers any delay before subscription.
        startTime = SystemClock.elapsedRealtime()
        downloadable.error = null// 清除掉error
        // The work is cold: nothing preloads until subscription, and the cancellable is registered
        // before the emitter is stored so that disposal always reaches cancelPreload2.
        return Observable.create { emitter ->
            emitter.setCancellable { cancelPreload2() }
            progressEmitter = emitter
            preloadTask = downloadable
            preloadTask(downloadable)
        }
    }

    private fun preloadTask(task: PreloadTask) {
        // Shortcut: with preloadSize 500 and 600 already cached, the Observable completes at once
        // with "preCheck", TTVideoEngine is never called and preloadedKb is not written.
        if (isSizeSufficient(task)) {
            handlePreloadSuccess2("preCheck")
            return
        }
        val videoModel = task.getVideoModel()
        if (videoModel != null) {// 有videoModel直接预加载
            preloadByVideoModel2(task, videoModel)
        } else {
            // With no repository the method reports, ends the preload with an error and returns.
            val playerInfoRepo = getPlayerInfoRepo() ?: kotlin.run {
                ApmReporter.reportError("playerInfoRepo == null")
                handlePreloadError2(IllegalStateException("playerInfoRepo == null"), PreloadErrorType.PLAYER_INFO)
                return
            }
            // The subscription joins disposables, so cancelPreload2 drops a pending player-info
            // load and neither of these callbacks runs afterwards.
            playerInfoRepo.loadPlayerInfo(task.videoId, PlayerType.TRACK, AVMediaType.MEDIA_AUDIO)
                .subscribe(
                    { playerInfoResult ->
                        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
                            if (!LazyLogger.isInitialized()) {
                                LazyLogger.initialize()
                            }
                            ALog.d(
                                LazyLogger.formatTag("tag_preload"),
                                "TrackPreloader ->preload(), loadPlayerInfo success, $preloadTask"
                            )
                        }
                        handlePlayerInfo(task, playerInfoResult)
                    },
                    { e ->
                        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                            if (!LazyLogger.isInitialized()) {
                                LazyLogger.initialize()
                            }
                            if (e == null) {
                                ALog.e(
                                    LazyLogger.formatTag("tag_preload"),
                                    "TrackPreloader ->preload(), loadPlayerInfo failed, $preloadTask"
                                )
                            } else {
                                ALog.e(
                                    LazyLogger.formatTag("tag_preload"),
                                    "TrackPreloader ->preload(), loadPlayerInfo failed, $preloadTask",
                                    e
                                )
                            }
                        }
                        handlePreloadError2(e, PreloadErrorType.PLAYER_INFO)
                    }
                ).addTo(disposables)
        }
    }

    /**
     * Compares the cache held by trackPlayable for preloadQuality against preloadSize, the same
     * target later passed to the engine item.
     */
    private fun isSizeSufficient(task: PreloadTask) = computePreloadSize(task) >= task.preloadSize


    private fun computePreloadSize(task: PreloadTask) = task.trackPlayable.getCachedSize(task.preloadQuality)

    private fun handlePlayerInfo(task: PreloadTask, playerInfoResult: PlayerInfoResult) {
        val playerInfo = playerInfoResult.playerInfo
        // The == true comparison means only an explicit true counts as expired; a missing
        // playerInfo fails the same way, and the log then prints a null expireAt.
        if (playerInfo == null || playerInfo.isExpired() == true) {
            handlePreloadError2(
                ErrorFactory.createSimpleError(2100201),
                PreloadErrorType.NO_PLAYER_INFO
            )
            val tag = LazyLogger.formatTag("tag_preload")
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                ALog.e(
                    LazyLogger.formatTag(tag),
                    "TrackPreloader ->handlePlayerInfoLoadSuccess(), playerInfo invalid, expireAt: ${playerInfo?.expireAt}"
                )
            }
            return
        }
        // The player info is stored on the task before the VideoModel check, so the task keeps it
        // even if the next step fails.
        task.setPlayerInfo(playerInfo)

        // 走预加载流程
        val videoModel = playerInfo.getVideoModel()
        if (videoModel == null) {
            handlePreloadError2(
                ErrorFactory.createSimpleError(2100202),
                PreloadErrorType.NO_VIDEO_MODEL
            )
            val tag = LazyLogger.formatTag("tag_preload")
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                ALog.e(
                    LazyLogger.formatTag(tag),
                    "TrackPreloader ->handlePlayerInfoLoadSuccess(), videoModel is null"
                )
            }
            return
        }

        preloadByVideoModel2(task, videoModel)
    }

    private fun preloadByVideoModel2(task: PreloadTask, videoModel: VideoModel) {
        val videoInfoList = videoModel.videoRef.videoInfoList
        // The target quality must appear in the model, matched on mQuality against serverKey;
        // otherwise the run errors with NO_VIDEO_INFO and no engine task is added.
        val containsQuality = videoInfoList.any { videoInfo ->
            videoInfo.mQuality == task.preloadQuality.serverKey
        }
        if (!containsQuality) {
            val tag = LazyLogger.formatTag("tag_preload")
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                ALog.e(
                    LazyLogger.formatTag(tag),
                    "TrackPreloader ->preloadByVideoModel(), video model not contain target quality,$preloadTask"
                )
            }
            handlePreloadError2(
                ErrorFactory.createSimpleError(2100203),
                PreloadErrorType.NO_VIDEO_INFO
            )
            return
        }

        val preloaderItem = PreloaderVideoModelItem(
            videoModel,
            getResolution(task),
            task.preloadSize,
            false
        )
        preloaderItem.setPriorityLevel(0)
        // The cached size is read before addTask so that key 2 can report only what this run
        // added: startSize 204800 and endSize 512000 give a delta of 307200, converted by
        // toKilobytes and truncated to Int.
        val startSize = computePreloadSize(task)
        preloaderItem.setCallBackListener { info ->
            when (info?.getKey() ?: return@setCallBackListener) {
                2 -> {
                    val endSize = computePreloadSize(task)
                    task.preloadedKb = endSize.minus(startSize).toKilobytes().toInt()// 记录缓存命中量 KB
                    handlePreloadSuccess2("TTVideoEngine, startSize: $startSize, endSize: $endSize")
                }
                // Key 1 only logs the URL in use and does not end the run.
                1 -> handleUsingUrl2(info)
                3 -> {
                    // An engine-supplied error is wrapped in PreloadError; a failure reported
                    // without one gets a generic error instead.
                    val e = info.preloadError?.let { PreloadError(it) }
                        ?: ErrorFactory.createSimpleError(1_000_001, "no preloadError, but preload failed")
                    handlePreloadError2(e, PreloadErrorType.PRELOAD)
                }
                5 -> {
                    val e = ErrorFactory.createSimpleError(2100210)
                    handlePreloadError2(e, PreloadErrorType.CANCEL)
                }
            }
        }
        // The engine runs the preload from here; the result arrives only through the listener set
        // above.
        TTVideoEngine.addTask(preloaderItem)
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(
                LazyLogger.formatTag("tag_preload"),
                "TrackPreloader ->preloadByVideoModel(), preloadTask: $task"
            )
        }
    }

    private fun getResolution(task: PreloadTask): Resolution {
        return task.preloadQuality.toResolution()
    }

    /**
     * 取消还没有回调结果的任务
     */
    private fun cancelUnfinished(task: PreloadTask) {
        // If a CANCEL error is already recorded on the task, no second one is emitted.
        if (task.errorType != PreloadErrorType.CANCEL) {
            handlePreloadError2(
                ErrorFactory.createSimpleError(2100210),
                PreloadErrorType.CANCEL
            )
        }
    }

    /**
     * finish runs first, so elapsedMs and the finished flag are set before the subscriber sees the
     * error.
     */
    private fun handlePreloadError2(error: Throwable?, errorType: PreloadErrorType) {
        finish()
        val err = error.toLunaError()
        preloadTask?.error = err
        preloadTask?.errorType = errorType
        // tryOnError, unlike onError, does not route the error to the global RxJava handler when
        // the emitter is already disposed or terminated, as during cancellation.
        progressEmitter?.tryOnError(err)
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            if (error == null) {
                ALog.e(
                    LazyLogger.formatTag("tag_preload"),
                    "TrackPreloader ->handlePreloadError(), errorType: $errorType, $preloadTask"
                )
            } else {
                ALog.e(
                    LazyLogger.formatTag("tag_preload"),
                    "TrackPreloader ->handlePreloadError(), errorType: $errorType, $preloadTask",
                    error
                )
            }
        }
    }

    private fun handlePreloadSuccess2(from: String) {
        finish()
        // After disposal or an earlier terminal event, onComplete is ignored by the emitter.
        progressEmitter?.onComplete()
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(
                LazyLogger.formatTag("tag_preload"),
                "TrackPreloader ->handlePreloadSuccess(), from: [$from], $preloadTask"
            )
        }
    }

    /**
     * Shared by the success and error paths; if both fire, elapsedMs holds the later duration.
     */
    private fun finish() {
        reportDuration()
        finished = true
    }

    private fun reportDuration() {
        val duration = SystemClock.elapsedRealtime() - startTime
        // The elapsed milliseconds since observeProgress.
        preloadTask?.elapsedMs = duration
    }

    private fun handleUsingUrl2(info: PreLoaderItemCallBackInfo) {
        // Only the first entry of usingUrlInfos is logged; a null or empty list logs nothing.
        info.usingUrlInfos?.firstOrNull()?.let { segInfo ->
            val key = segInfo.getValueStr(15)
            val resolution = segInfo.getResolution()
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                ALog.d(
                    LazyLogger.formatTag("tag_preload"),
                    "TrackPreloader ->handleUsingUrl(), key: $key, resolution: $resolution, $preloadTask"
                )
            }
        }
    }

    private fun cancelPreload2() {
        // After a terminal event there is nothing left to cancel, so disposal is a no-op.
        if (finished) return
        disposables.dispose()
        preloadTask?.let {
            // The engine task is cancelled by videoId before the CANCEL error is recorded on the
            // task; because this runs during disposal, the subscriber does not receive that error.
            TTVideoEngine.cancelPreloadTaskByVideoId(it.videoId)
            cancelUnfinished(it)
        }
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(
                LazyLogger.formatTag("tag_preload"),
                "TrackPreloader ->cancelPreload(), $preloadTask"
            )
        }
    }

    /**
     * Reading the lazy value triggers the plugin lookup once; later calls return the cached
     * result, null included.
     */
    private fun getPlayerInfoRepo(): PlayerInfoRepository? {
        return playerInfoRepoLazy.value
    }
}
