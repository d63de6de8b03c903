/*
 * Keeps a player queue fed from a paged loader for the current play source and reports each load's
 * outcome to a LoadCallback. setPlaySource must run first: it builds the source's loader, wraps it
 * through the cached loader factory and resets paging. loadMore then subscribes to that loader,
 * saves the cursor and hasMore from each page, and handles the result on the player executor's
 * scheduler. A successful page is put into the PlayQueue service, either rebuilding it or
 * appending to it. loadingTask allows only one load at a time, and results are dropped when the
 * play source no longer matches that task.
 */
package com.talrabex.biz.playing.player.queue.load

import com.bytedance.services.apm.api.a_2
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.common.helper.canPlayInQueue
import com.talrabex.biz.playing.player.queue.load.loader.cached.CachedQueueLoaderFactory
import com.talrabex.common.arch.error.BaseLunaError
import com.talrabex.common.arch.error.QueueLoadError
import com.talrabex.common.arch.error.createSimpleError
import com.talrabex.common.arch.error.toLunaError
import com.talrabex.common.arch.error.toQueueLoadError
import com.talrabex.common.init.InitTaskRunner
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.executor.PlayerExecutor
import com.talrabex.common.player.queue.PlayerLoadState
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueue
import com.talrabex.common.player.queue.load.LoadMoreTask
import com.talrabex.common.player.queue.load.queue_loader.PlayableQueue
import com.talrabex.common.player.queue.load.queue_loader.PlayerDataSource
import com.talrabex.common.player.queue.load.queue_loader.QueueLoaderFactory
import com.talrabex.common.player.queue.load.queue_loader.api.LoadCallback
import com.talrabex.common.player.queue.load.queue_loader.api.PlayerController
import com.talrabex.common.player.queue.load.queue_loader.api.loader.LoaderFactory
import com.talrabex.common.player.queue.load.queue_loader.api.loader.PlayableLoader
import com.talrabex.common.service.base.impl.ServiceManager
import com.talrabex.common.util.AppContext
import com.talrabex.common.util.ext.getString
import io.reactivex.disposables.Disposable
import kotlin.Lazy
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.Volatile

class PlayQueueLoader(private val bid: String) : PlayerController {

    /**
     * Paging cursor from the last emitted page; it is passed back to the loader on the next
     * loadMore and cleared when the source changes.
     */
    @Volatile
    private var nextToken: String? = null
    @Volatile
    private var hasMore = false
    override fun hasMore(): Boolean {
        return hasMore
    }

    override fun getNextCursor(): String? {
        return nextToken
    }

    private var listener: LoadCallback? = null

    /**
     * loading and lastError are returned together by getLoadState; the code treats error code
     * 1000000 as success.
     */
    private var loading = false
    private var lastError: BaseLunaError = 1000000.createSimpleError()
    override fun getLoadState(): PlayerLoadState {
        return PlayerLoadState(loading, lastError)
    }

    override fun setLoadCallback(listener: LoadCallback) {
        this.listener = listener
    }

    override fun setPlaySource(playSource: PlaySource) {
        LazyLogger.i(TAG) { "LoadModeManager-> onPlaySourceChanged(), playSource: $playSource" }
        // An unfinished load for the old source is cancelled and reported as failed before the
        // source and loader are replaced.
        cancelLoadMore()
        this.playSource = playSource
        val playQueueLoader = QueueLoaderFactory.createLoader(playSource)
        // The loader built for the play source is wrapped by the cached factory under this bid;
        // loadMore reads from the wrapped loader.
        cache = cacheLoader.createLoader(bid, playQueueLoader)
        // Paging restarts, so a non-refresh loadMore returns early until a page sets hasMore
        // again.
        hasMore = false
        nextToken = null

        LazyLogger.i(TAG) { "PlayQueueLoader-> updateLoader, origin: $playQueueLoader. cache: $cache" }
    }

    /**
     * Does nothing when no load is in flight; otherwise it disposes the subscription and reports
     * error 2100206 for the task's own page type and source.
     */
    private fun cancelLoadMore() {
        loadingTask?.let { task ->
            LazyLogger.i(TAG) { "LoadModeManager-> cancelLoadMore()" }
            disposable?.dispose()
            loading = false
            handleLoadFailed(task.isFirstPage, task.playSource, 2100206.createSimpleError().toQueueLoadError(PlayerDataSource.UNKNOWN))
            loadingTask = null
        }
    }

    /**
     * Looked up from ServiceManager on every access, so it can be null whenever no PlayQueue is
     * registered for this bid.
     */
    private val playQueueService: PlayQueue?
        get() = ServiceManager.getService(bid, PlayQueue::class.java)

    private var cache: PlayableLoader? = null

    private var disposable: Disposable? = null

    /**
     * Non-null while a load is running; loadMore uses it to refuse a second load, and the result
     * handlers use it to detect a changed source.
     */
    private var loadingTask: LoadMoreTask? = null

    private var playSource: PlaySource? = null

    /**
     * Disposes the subscription and drops the callback, but leaves loadingTask and loading
     * unchanged.
     */
    fun release() {
        disposable?.dispose()
        listener = null
    }

    private val cacheLoader: LoaderFactory
        get() = cacheLazy.value

    private val cacheLazy: Lazy<CachedQueueLoaderFactory> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CachedQueueLoaderFactory() }

    /**
     * On a matching source this clears the task, stores the error and notifies the listener; on a
     * changed source the error is only logged.
     */
    private fun handleLoadError(refresh: Boolean, e: Throwable?, playSource: PlaySource) {
        val error = e.toLunaError()
        val isPlaySourceNotChanged = playSource == loadingTask?.playSource
        if (isPlaySourceNotChanged) {
            if (e == null) {
                LazyLogger.e(TAG) { "LoadModeManager-> loadMore(), load more error, loadMoreClass: $cache" }
            } else {
                LazyLogger.e(TAG, e) { "LoadModeManager-> loadMore(), load more error, loadMoreClass: $cache" }
            }

            loadingTask = null
            lastError = error
            loading = false
            handleLoadFailed(refresh, playSource, error)
        } else {
            if (e == null) {
                LazyLogger.e(TAG) { "LoadModeManager-> loadMore(), load more error and play source changed" }
            } else {
                LazyLogger.e(TAG, e) { "LoadModeManager-> loadMore(), load more error and play source changed" }
            }
        }
    }

    /**
     * Errors that are not QueueLoadError are still passed on to the listener, after being logged
     * and passed to a_2.a.
     */
    private fun checkLoadError(e: Throwable?) {
        if (e !is QueueLoadError) {
            if (e == null) {
                LazyLogger.e(TAG) { "Please convert to QueueLoadError! playSource: $playSource" }
            } else {
                LazyLogger.e(TAG, e) { "Please convert to QueueLoadError! playSource: $playSource" }
            }
            a_2.a("PlayQueueLoadManager -> handleLoadFailed not QueueLoadError")
        }
    }

    private fun handleLoadFailed(refresh: Boolean, playSource: PlaySource, e: Throwable) {
        checkLoadError(e)
        listener?.onLoadError(refresh, playSource, e)
    }

    /**
     * The page is added to the queue first, and only an addition without error is reported as
     * success; any other result goes out as a load failure.
     */
    private fun handleLoadSuccess(refresh: Boolean, queue: PlayableQueue, playSource: PlaySource) {
        val isPlaySourceNotChanged = playSource == loadingTask?.playSource
        if (isPlaySourceNotChanged) {
            LazyLogger.i(TAG) { "LoadModeManager-> loadMore(), load more success, loadMoreClass: $cache, loadSize: ${queue.playableList.size}" }

            // Starts as the success value and is replaced by the result of addTrackToPlayer inside
            // the task block.
            var error: BaseLunaError = 1000000.createSimpleError()
            InitTaskRunner.runTask(AppContext.application, "AddTrackToPlayerTask", false) {
                error = addTrackToPlayer(playSource, queue).first
            }

            loadingTask = null
            loading = false
            lastError = error
            if (error.errorCode == 1000000) {
                listener?.onLoadSuccess(refresh, playSource, queue)
            } else {
                handleLoadFailed(refresh, playSource, error)
            }
        } else {
            LazyLogger.i(TAG) { "LoadModeManager-> loadMore(), load more success but play source changed" }
        }
    }

    /**
     * Returns the result error together with the playables that actually entered the queue; an
     * empty page always yields error 2100205.
     */
    private fun addTrackToPlayer(
        playSource: PlaySource,
        queue: PlayableQueue
    ): Pair<BaseLunaError, List<IPlayable>> {
        val playableList = queue.playableList

        if (playableList.isEmpty()) {
            LazyLogger.w(TAG) { "LoadModeManager()-> addTrackToPlayer(), playQueueIsEmpty" }
            return Pair(createResultError(queue.dataSource, false), emptyList())
        }

        val queueService = playQueueService
        // A queue with no current playable is rebuilt around this page; otherwise the page is
        // appended.
        val resetPlayList = queueService?.getCurrentPlayable() == null

        LazyLogger.i(TAG) { "LoadModeManager-> addTrackToPlayer()" + ", resetPlayList: " + resetPlayList + ", playQueueSize: " + playableList.size }
        return if (resetPlayList) {
            resetPlayQueue(playableList, queue.dataSource, playSource)
        } else {
            appendTrackList(playableList, queue.dataSource)
        }
    }

    private fun resetPlayQueue(
        playableList: List<IPlayable>,
        dataSource: PlayerDataSource,
        playSource: PlaySource
    ): Pair<BaseLunaError, List<IPlayable>> {
        // With no playable that can play, nothing is inserted and the empty-queue error is
        // returned.
        val current = findCurrentPlayable(playableList, playSource)
        return if (current == null) {
            Pair(createResultError(dataSource, false), emptyList())
        } else {
            val queueService = playQueueService
            var realOriginPlayableList: MutableList<IPlayable> =
                (queueService?.insertPlayables(playableList, playSource, current) ?: emptyList()).toMutableList()
            // If the start item cannot be made current, the queue is reset and the inserted list
            // cleared, so the result becomes the empty-queue error.
            var setCurrentTrackSuccess = queueService?.setCurrentPlayable(current.playableId.orEmpty()) ?: false
            if (setCurrentTrackSuccess) {
                queueService?.isShuffled()
            } else {
                queueService?.reset()

                realOriginPlayableList.clear()
            }

            LazyLogger.i(TAG) { "LoadModeManager-> addTrackToPlayer(), reset play queue realOriginPlayableList: $realOriginPlayableList, setCurrentTrackSuccess: $setCurrentTrackSuccess, target:${playableList.size}" }
            // Success requires both a non-empty insertion and a current item that was set.
            Pair(createResultError(dataSource, realOriginPlayableList.isNotEmpty() && setCurrentTrackSuccess), realOriginPlayableList)
        }
    }

    private fun appendTrackList(
        playableList: List<IPlayable>,
        dataSource: PlayerDataSource
    ): Pair<BaseLunaError, List<IPlayable>> {
        val queueService = playQueueService
        // Only the playables returned by filterPlayables count as appended; an empty result or a
        // missing service gives the empty-queue error.
        val realAppendedPlayableList = queueService?.filterPlayables(playableList) ?: emptyList()

        LazyLogger.i(TAG) { "LoadModeManager-> addTrackToPlayer(), appendTrackList, realAppendedPlayableList: $realAppendedPlayableList" }
        return Pair(createResultError(dataSource, realAppendedPlayableList.isNotEmpty()), realAppendedPlayableList)
    }

    private fun findCurrentPlayable(playableList: List<IPlayable>, playSource: PlaySource): IPlayable? {
        // Prefer the loader's playable (as found in the list); fall back to the first one allowed to play.
        var current = cache?.startPlayable
        // The list's own equal instance replaces the loader's item. If the start item X is not in
        // the list but can play, X itself is returned.
        current = playableList.firstOrNull { it == current } ?: current
        // Example: list [A, B, C] with start item B. If B cannot play in the queue and A can, A is
        // returned. If none can play, B is returned unchanged.
        if (current == null || !current.canPlayInQueue(playableList, playSource)) {
            playableList.firstOrNull { it.canPlayInQueue(playableList, playSource) }?.let { return it }
        }
        return current
    }

    /**
     * Success maps to code 1000000; failure builds a QueueLoadError with code 2100205 and the
     * empty-queue string for the data source.
     */
    private fun createResultError(dataSource: PlayerDataSource, success: Boolean): BaseLunaError {
        return if (success) {
            1000000.createSimpleError()
        } else {
            QueueLoadError(
                dataSource,
                2100205,
                R.string.arch_error_empty_queue.getString()
            )
        }
    }

    override fun loadMore(refresh: Boolean) {
        LazyLogger.i(TAG) { "LoadModeManager-> loadMore(), refresh: $refresh,  current loadMoreClass: $cache" + "loading task : $loadingTask" }
        // Only one load runs at a time; a call made while a load is running is ignored, even when
        // it is a refresh.
        loadingTask?.let {
            // return if already running
            return
        }

        // Without a prior setPlaySource there is no loader or source, so nothing loads.
        val loader = cache ?: return
        val playSource = playSource ?: return

        val hasMore = hasMore
        LazyLogger.i(TAG) { "LoadModeManager-> loadMore(), hasMore: $hasMore" }
        if (!refresh) {
            val queueService = playQueueService
            // Parsed as (service present && !playAt(3)) || !hasMore. Example: refresh false,
            // hasMore true and playAt(3) false means no load. A refresh skips both checks.
            if (queueService != null && !queueService.playAt(3) || !hasMore) {
                return
            }
        }

        LazyLogger.i(TAG) { "LoadModeManager-> loadMore(), start loadMore" }
        // The cursor and hasMore are saved as each page is emitted, before the page reaches the
        // success handler.
        val load = loader.load(refresh, nextToken, null)
            .doOnNext {
                nextToken = it.nextCursor
                this.hasMore = it.hasMore
            }
        // The task captures the refresh flag and the source, which the handlers later compare
        // against the current task.
        loadingTask = LoadMoreTask(refresh, playSource)
        loading = true

        listener?.onLoadStart(refresh, playSource)
        val executor = ServiceManager.getService(bid, PlayerExecutor::class.java) ?: return
        // Handlers run on the executor's scheduler and receive the playSource captured at call
        // time, not the field.
        disposable = load.observeOn(executor.getScheduler()).subscribe({ handleLoadSuccess(refresh, it, playSource) }, { handleLoadError(refresh, it, playSource) })
    }

    companion object {
        private const val TAG = "tag_play_queue"
    }
}
