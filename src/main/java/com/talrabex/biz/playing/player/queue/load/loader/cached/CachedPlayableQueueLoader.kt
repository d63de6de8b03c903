/*
 * Builds a play queue for a play source and picks the playable to start with, trying cached data
 * before the wrapped loader. A cached load first deletes the disk-cached queue when the source
 * disables cached queues. It then tries the source's in-memory loaded queue, then the recent-queue
 * repository, then the wrapped loader, moving on only when the previous step emits an error. Each
 * of these steps stores the chosen start item in a volatile field, so startPlayable throws until
 * one of them has run.
 */
package com.talrabex.biz.playing.player.queue.load.loader.cached

import com.talrabex.biz.playing.BasePlaySource
import com.talrabex.biz.playing.CachedQueueStatus
import com.talrabex.biz.playing.common.helper.PlaySourceUtils
import com.talrabex.biz.playing.common.repo.recent.RecentPlayQueueRepo
import com.talrabex.biz.playing.common.repo.recent.db.RecentQueueEntity
import com.talrabex.common.arch.playconvert.toPlayableQueue
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.PlayableListLoopMode
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueue
import com.talrabex.common.player.queue.load.queue_loader.PlayableQueue
import com.talrabex.common.player.queue.load.queue_loader.PlayerDataSource
import com.talrabex.common.player.queue.load.queue_loader.api.QueueLoader
import com.talrabex.common.player.queue.load.queue_loader.api.loader.PlayableLoader
import com.talrabex.common.service.base.impl.ModuleLookup
import io.reactivex.Observable
import io.reactivex.functions.Function
import kotlin.random.Random

private const val TAG = "tag_play_queue"

/**
 * Desc: CachedQueueLoader with startPlayable finding logic
 */
class CachedPlayableQueueLoader(
    private val bid: String,
    private val originLoader: QueueLoader
) : PlayableLoader {

    private val playSource = originLoader.playSource
    /**
     * Resolved on first use and may stay null: disk deletion is then skipped and the recent-repo
     * step errors, falling through to the wrapped loader.
     */
    private val recentRepo: RecentPlayQueueRepo? by lazy {
        UserPluginStore.getPlugin(RecentPlayQueueRepo::class.java)
    }

    /**
     * Volatile because the Rx chain writes it on its own thread while callers may read
     * startPlayable from another.
     */
    @Volatile
    private var mStartPlayable: IPlayable? = null

    /**
     * Also throws when the chosen list was empty, because the pick was then null.
     */
    override val startPlayable: IPlayable
        get() {
            return mStartPlayable ?: throw IllegalStateException("mStartPlayable is null")
        }

    private fun setStartPlayable(playable: IPlayable?) {
        mStartPlayable = playable
        LazyLogger.i(TAG) { "CachedPlayableQueueLoader, mStartPlayable: $playable" }
    }

    override fun load(
        isCached: Boolean,
        loadFrom: String?,
        extra: Any?
    ): Observable<PlayableQueue> {
        // The non-cached path goes straight to the wrapped loader and leaves any earlier start
        // playable unchanged.
        return if (isCached) loadCachedQueue(isCached, loadFrom, extra)
        else loadFromOriginLoader(isCached, loadFrom, extra)
    }

    private fun loadCachedQueue(
        isCached: Boolean,
        loadFrom: String?,
        extra: Any?
    ): Observable<PlayableQueue> {
        // The deletion result is ignored; flatMap only makes the lookups wait for it. An error
        // from deletion reaches the subscriber directly, because the fallbacks sit inside the
        // flatMap.
        return shouldDeleteDiskCache()
            .flatMap(Function<Boolean, Observable<PlayableQueue>> {
                // Observable.defer builds each fallback only when the step before it fails, so a
                // later step cannot overwrite the start playable chosen by an earlier one.
                loadFromMemoryCache(playSource)
                    .onErrorResumeNext(Observable.defer {
                        /* memory cache miss */
                        loadFromRecentRepo(playSource)
                    })
                    .onErrorResumeNext(Observable.defer {
                        /* recent repo cache miss */
                        loadFromOriginLoader(isCached, loadFrom, extra)
                    })
            })
    }

    private fun shouldDeleteDiskCache(): Observable<Boolean> {
        val repo = recentRepo
        val status = (playSource as? BasePlaySource)?.cachedQueueStatus
        // Only a BasePlaySource whose status is DISABLE_CACHED_QUEUE triggers deletion; every
        // other source emits false.
        return if (repo != null && status == CachedQueueStatus.DISABLE_CACHED_QUEUE) {
            repo.deleteDiskCachedQueue(playSource)
        } else Observable.just(false)
    }

    private fun loadFromMemoryCache(source: PlaySource): Observable<PlayableQueue> {
        val loadedQueue = source.loadedQueue
        // For example, a loaded queue of three items where none can be added to the play queue
        // filters to empty, so this step errors and the recent repo is tried.
        return (loadedQueue?.playableList?.filter { it.canAddToPlayQueue() })
            ?.takeIf { it.isNotEmpty() && PlaySourceUtils.canPlayOnDemand(source) }
            ?.let {
                setStartPlayable(resolveStartPlayable(it))
                Observable.just(
                    PlayableQueue(
                        playableList = it,
                        hasMore = loadedQueue!!.hasMore,
                        nextCursor = loadedQueue.nextCursor,
                        dataSource = PlayerDataSource.MEMORY
                    )
                )
            } ?: Observable.error(IllegalArgumentException("can not use memory cache"))
    }

    private fun loadFromRecentRepo(source: PlaySource): Observable<PlayableQueue> {
        // The entity's saved current id picks the start item; a null repo errors so the chain
        // moves on.
        return recentRepo?.let { repo ->
            repo.loadRecentPlayable(source).map { (entity, playableQueue) ->
                setStartPlayable(resolveRecentPlayable(entity, playableQueue))
                playableQueue
            }
        } ?: Observable.error(IllegalStateException("mRecentPlayedRepo is null"))
    }

    private fun loadFromOriginLoader(
        isCached: Boolean,
        loadFrom: String?,
        extra: Any?
    ): Observable<PlayableQueue> {
        return originLoader.load(isCached, loadFrom, extra).map { playableQueue ->
            LazyLogger.i(TAG) {
                "CachedPlayableQueueLoader -> startTime(), deleteTracksTime: ${System.currentTimeMillis() - 0L}"
            }
            // Items that cannot be added are dropped first, so the start item always comes from
            // the returned list.
            val playableList = playableQueue.playableList.filter { it.canAddToPlayQueue() }
            if (isCached) setStartPlayable(resolveStartPlayable(playableList))
            playableList.toPlayableQueue(
                null,
                playableQueue.hasMore,
                playableQueue.nextCursor,
                playableQueue.dataSource
            )
        }

    }

    /**
     * Uses the saved current playable, or the first item when that id is not in the list; returns
     * null for an empty list.
     */
    private fun resolveRecentPlayable(entity: RecentQueueEntity, queue: PlayableQueue): IPlayable? {
        val currentPlayableId = entity.currentPlayableId
        val playableList = queue.playableList
        val currentPlayable =
            playableList.find { it.playableId == currentPlayableId } ?: playableList.firstOrNull()

        // For daily_mix, the first resolve after the flag is cleared starts on the item after the
        // saved one. With the saved item at index 2 of 5, it starts at index 3; when the saved
        // item is last, getOrNull gives null and the saved item is kept. After that, the saved
        // item is used.
        return if (entity.type == "daily_mix" && !dailyMixAdvanced) {
            /* 播放 DailyMix 时 暂存当前 idx
            * 本次播放下一首
            * 之后直接播当前*/
            val currentIdx =
                playableList.indexOfFirst { it.playableId == currentPlayable?.playableId }
            (playableList.getOrNull(currentIdx + 1) ?: currentPlayable).also {
                dailyMixAdvanced = true
            }
        } else currentPlayable
    }

    /**
     * The source's start id is used only if it is non-empty, the source can play on demand, and
     * the list contains it; otherwise the default pick applies.
     */
    private fun resolveStartPlayable(list: List<IPlayable>): IPlayable? {
        val targetId = playSource.startPlayableId
        return if (!targetId.isNullOrEmpty() && PlaySourceUtils.canPlayOnDemand(playSource)) {
            list.find { it.playableId == targetId }
                ?.apply { updateStartPlayable(playSource, true) }
                ?: pickDefaultPlayable(list)
        } else pickDefaultPlayable(list)
    }

    /**
     * In shuffle mode, a Random seeded with the current time picks any index from 0 to size - 1;
     * otherwise the first item is used.
     */
    private fun pickDefaultPlayable(list: List<IPlayable>): IPlayable? {
        // An empty list skips the random pick in shuffle mode, because nextInt(0) throws
        // IllegalArgumentException.
        return if (list.isNotEmpty() && getPlayQueueService()?.getListLoopMode() == PlayableListLoopMode.SHUFFLE_LOOP) list[Random(
            System.currentTimeMillis()
        ).nextInt(list.size)]
        else list.firstOrNull()
    }

    /**
     * Looked up by bid on each call; a null result means the mode is not shuffle, so the first
     * item is picked.
     */
    private fun getPlayQueueService(): PlayQueue? = ModuleLookup.lookup(bid, PlayQueue::class.java)

    /**
     * This flag is in the companion object, so every loader instance shares it, and the shown code
     * only ever sets it to true.
     */
    companion object {
        /**
         * Whether the daily mix queue has already been advanced to the next playable once.
         */
        private var dailyMixAdvanced = false
    }
}
