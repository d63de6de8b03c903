/*
 * Builds the play queue for a daily-mix source by fetching a feed through the DailyMixLoader
 * plugin and turning its items into playables. load resets the stored load counter when the track
 * is empty, gathers taste-builder selections and the first-request flags, then delegates to
 * loadDailyMixPlayableQueue. The running counter is kept in the plugin's page value rather than in
 * this instance, so other users of that plugin share it. After each emitted queue the
 * first-request flags are cleared, and any failure is mapped to a queue-load error.
 */
package com.talrabex.biz.playing.player.queue.load.loader.dailymix

import com.talrabex.biz.playing.net.toPlayables
import com.talrabex.biz.playing.player.queue.load.loader.dailymix.source.DailyMixLoader
import com.talrabex.biz.playing.player.queue.source.DailyMixSource
import com.talrabex.common.arch.error.toQueueLoadError
import com.talrabex.common.arch.playconvert.toPlayableQueue
import com.talrabex.common.arch.tea.ContentSource
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.arch.util.DeviceManager
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.queue.load.queue_loader.PlayableQueue
import com.talrabex.common.player.queue.load.queue_loader.PlayerDataSource
import com.talrabex.common.player.queue.load.queue_loader.api.QueueLoader
import com.ss.android.agilelogger.ALog
import io.reactivex.Observable
import io.reactivex.functions.Function
import unnamed.TasteBuilderServiceLocator

class DailyMixPlayableQueueLoader(
    override val playSource: PlaySource,
) : QueueLoader {

    companion object {
        @Volatile
        private var sEnabled = true
    }

    /**
     * Resolved once on first access and cached even when null; with no taste-builder service every
     * taste-builder check in load comes out false or null.
     */
    @get:JvmName("tasteBuilderLazy")
    private val tasteBuilder by lazy { TasteBuilderServiceLocator.getTasteBuilderService()?.getDelegate() }

    /**
     * Count of playables handed out so far, read from the plugin's page value; 0 when the plugin
     * is absent.
     */
    private val totalLoadCount: Int
        get() = dailyMixRepo?.getPage() ?: 0

    private val maxLoadCount: Int
        get() = Int.MAX_VALUE

    private fun setLoadCount(it: Int) {
        dailyMixRepo?.setPage(it)
    }

    /**
     * Looked up from UserPluginStore on every access, so each read can see a different plugin
     * instance or null.
     */
    private val dailyMixRepo: DailyMixLoader?
        get() = UserPluginStore.getPlugin(DailyMixLoader::class.java)

    init {
        logInfo(T_QUEUE) { "DailyMixPlayableQueueLoader -> init<>, mMaxLoadCount: $maxLoadCount" }
    }

    private fun resetRecommendCount() {
        setLoadCount(0)
    }

    private fun addToLoadCount(count: Int) {
        setLoadCount(totalLoadCount + count)
    }

    private fun getTasteBuilder() = tasteBuilder

    override fun load(isEmptyTrack: Boolean, reason: String?, fromPlaying: Any?): Observable<PlayableQueue> {
        // An empty track starts a fresh mix, so the running count returns to 0 before fetching.
        if (isEmptyTrack) {
            logInfo(T_QUEUE) { "DailyMixPlayableQueueLoader -> loadPlayableQueue(), resetRecommendCount" }
            resetRecommendCount()
        }
        val hasTb = getTasteBuilder()?.isFirstRequest() == true
        // Only a pending first taste-builder request on an empty track is sent as a first request.
        val isFirst = hasTb && isEmptyTrack
        val genres = getTasteBuilder()?.getSelectedGenres()
        val languages = getTasteBuilder()?.getSelectedLangs()
        val completeTime = getTasteBuilder()?.getCompleteTime()
        val isFirstDidWithBot =
            DeviceManager.deviceId.isNotEmpty()
                && getTasteBuilder()?.isTbShown() == true && FirstRequestWithDidConfig.resolveValue()
        logInfo(T_QUEUE) {
            "DailyMixPlayableQueueLoader -> loadPlayableQueue(), isFirst:${isFirst}, sHasTasteBuilder:${hasTb} , isDeviceFirst : $isFirstDidWithBot"
        }
        return loadDailyMixPlayableQueue(
            isFirst,
            isFirstDidWithBot,
            genres,
            languages,
            completeTime
        ).doOnNext {
            // Runs once per emitted queue, so the flags are cleared only after a successful fetch
            // and stay set when the fetch errors.
            getTasteBuilder()?.clearFirstRequest()
            if (isFirstDidWithBot) {
                FirstRequestWithDidConfig.resetFirstRequest()
            }
        }
    }

    /**
     * 拉取每日推荐数据
     */
    private fun loadDailyMixPlayableQueue(
        isFirst: Boolean,
        isFirstDidWithBot: Boolean,
        genres: List<Int>?,
        languages: List<String>?,
        completeTime: Long?,
    ): Observable<PlayableQueue> {
        logInfo(T_QUEUE) { "DailyMixPlayableQueueLoader -> loadDailyMixPlayable()" }
        // The source must be a DailyMixSource because its eventContext is attached to the
        // resulting queue.
        val repo = playSource as? DailyMixSource
            ?: return Observable.error(IllegalArgumentException("invalid playSource: $playSource "))
        return (dailyMixRepo
            ?.fetchFeed(isFirst, isFirstDidWithBot, genres, languages, completeTime)
            ?: return Observable.error(IllegalArgumentException("mDailyMixRepo == null")))
            .map {
                logInfo(T_QUEUE) { "DailyMixPlayableQueueLoader -> loadDailyMixPlayable(), getRecommendTracks success" }
                val items = it.items
                    ?.let { items ->
                        items.toPlayables(
                            it.getId(),
                            ContentSource.recommend
                        )
                    } ?: emptyList()
                // Caps the batch to the remaining allowance: with maxLoadCount at Int.MAX_VALUE
                // and a total of 40, leftCount exceeds a 20-item list, so all 20 are kept and the
                // total becomes 60.
                val leftCount = maxLoadCount - totalLoadCount
                val playables = if (leftCount < items.size) {
                    items.subList(0, leftCount)
                } else {
                    items
                }

                // 累加添加的数据
                addToLoadCount(playables.size)
                logInfo(T_QUEUE) {
                    "DailyMixPlayableQueueLoader -> loadDailyMixPlayable(), leftCount: $leftCount, mTotalLoadCount: $totalLoadCount"
                }
                // hasMore is computed after the count was increased, so it reflects what remains
                // once this batch is counted.
                playables.toPlayableQueue(
                    repo.eventContext,
                    hasMore = maxLoadCount - totalLoadCount > 0,
                    dataSource = PlayerDataSource.SERVER
                )
            }
            .onErrorResumeNext(ErrorMapper(PlayerDataSource.SERVER))
    }

    private class ErrorMapper(
        private val source: PlayerDataSource
    ) : Function<Throwable, Observable<PlayableQueue>> {

        override fun apply(t: Throwable): Observable<PlayableQueue> {
            return toErrorObservable(t)
        }

        private fun toErrorObservable(e: Throwable): Observable<PlayableQueue> {
            return Observable.error(e.toQueueLoadError(source))
        }
    }
}

private const val T_QUEUE = "tag_play_queue"

// 仅在日志级别允许 INFO 时输出
private inline fun logInfo(tag: String, message: () -> String) {
    // The message lambda runs only when INFO is enabled, and the logger is initialized on its
    // first use here.
    if (LazyLogger.logLevel <= LazyLogger.LogLevel.INFO) {
        if (!LazyLogger.isInitialized) {
            LazyLogger.initialize()
        }
        ALog.i(LazyLogger.formatTag(tag), message())
    }
}
