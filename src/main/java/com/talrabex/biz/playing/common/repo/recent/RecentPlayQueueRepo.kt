/*
 * Keeps one user's recently played data in two places: a local database holding the player's last
 * queues, and a remote list of recently played tracks. A player observer takes a snapshot of queue
 * state on the calling thread and hands it to writes that run on a dedicated HandlerThread
 * scheduler. loadRecentPlayable reads those rows back in saved order, and only accepts a queue
 * saved on the current server day. Deleting tracks adds their ids to removedTrackIds, which hides
 * them from loaded pages and lowers the total count; playing a track again takes its id back out.
 * Subscriptions are attached to the repository, and onDisposed unregisters the observer and stops
 * the thread.
 */
package com.talrabex.biz.playing.common.repo.recent

import android.content.Context
import android.os.HandlerThread
import androidx.collection.ArraySet
import com.talrabex.biz.playing.PlayingHistoryManager
import com.talrabex.biz.playing.PlayingListener
import com.talrabex.biz.playing.common.repo.recent.db.getQueueId
import com.talrabex.biz.playing.common.repo.recent.db.RecentPlayedDatabase
import com.talrabex.biz.playing.common.repo.recent.db.RecentQueueEntity
import com.talrabex.biz.playing.common.repo.recent.net.GetRecentlyPlayedTracksResponse
import com.talrabex.biz.playing.common.repo.recent.net.RecentApi
import com.talrabex.biz.playing.player.queue.source.DailyMixSource
import com.talrabex.biz.privacy.PrivacyServiceProvider
import com.talrabex.common.account.AccountManager
import com.talrabex.common.account.AccountService
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.load.PageData
import com.talrabex.common.arch.load.strategy.LoadStrategy
import com.talrabex.common.arch.load.toPageData
import com.talrabex.common.arch.net.ServerTimeSynchronizer
import com.talrabex.common.arch.net.cache.CachedNetRequest
import com.talrabex.common.arch.net.cache.IdCacheKeyProvider
import com.talrabex.common.arch.net.entity.track.toTrack
import com.talrabex.common.arch.page.BaseRepository
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.arch.playconvert.toPlayableQueue
import com.talrabex.common.arch.user_plugin.UserPlugin
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueueObserver
import com.talrabex.common.player.queue.api.PlayerController
import com.talrabex.common.player.queue.load.queue_loader.PlayableQueue
import com.talrabex.common.player.queue.load.queue_loader.PlayerDataSource
import com.talrabex.common.util.AppContext
import com.talrabex.common.util.ext.batch
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.Callable
import kotlin.Pair

/**
 * Registers its player observer during construction, so queue events can trigger database writes
 * as soon as the object exists.
 */
class RecentPlayQueueRepo constructor(
    private val mPlayer: PlayerController,
    private val mUid: String,
    private val mAccountManager: AccountService
) : BaseRepository("RecentPlayedRepo"), PlayingHistoryManager, UserPlugin {

    companion object

    /**
     * Set only inside the dbScheduler initializer and read in onDisposed; stays null if no
     * database work was ever scheduled, and then no thread needs stopping.
     */
    @Volatile
    private var dbThread: HandlerThread? = null
    /**
     * Null until a first page (empty path) reports totalNum; after that it is lowered by the
     * number of locally removed tracks found in each loaded page.
     */
    private var totalCount: Int? = null
    /**
     * Reference point for the 10,000 ms start-up guard in onTrackPlayed.
     */
    private val createdAtMillis = System.currentTimeMillis()


    /**
     * The first access starts the thread. All database reads and writes shown run on its single
     * looper, so they execute one at a time in the order they were submitted.
     */
    private val dbScheduler: Scheduler by lazy {
        val thread = HandlerThread("recent_played").apply {
            start()
        }
        dbThread = thread
        AndroidSchedulers.from(thread.looper)
    }
    /**
     * Plain list with no locking; notifyListeners calls its entries synchronously on whichever
     * thread triggered the change.
     */
    private val listeners = arrayListOf<PlayingListener>()

    private val playerListener: PlayQueueObserver = object : PlayQueueObserver {
        // Reads source, queue and current item from the player right away, so the asynchronous
        // save works on this snapshot rather than on later player state; if there is no source or
        // the queue is empty, nothing is written.
        override fun onQueueChanged() {
            val source = mPlayer.getPlaySource()
            if (source == null) {
                return
            }
            val isPrepared = mPlayer.isPrepared()
            val playerId = mPlayer.getPlayerId()
            val queue = mPlayer.getPlayables()
            val current = mPlayer.getCurrentPlayable()
            if (queue.isNullOrEmpty()) {
                return
            }
            // A missing player id is stored as an empty string.
            saveRecentPlayQueue(source, queue, current, isPrepared, playerId.orEmpty())
        }

        // Records the new item as the current one for its queue; an item with no play source is
        // ignored.
        override fun onPlayableAdded(playable: IPlayable?) {
            playable?.playSource?.let { source ->
                saveLastPlayedPlayable(source, playable)
            }
        }

        override fun onSourceChanged(playSource: PlaySource, isUserLogin: Boolean) {
        }

        // Each start reports the track to the server through addRecentlyPlayedTrack.
        override fun onPlayableStarted(playable: IPlayable) {
            addRecentlyPlayedTrack(playable)
        }

        override fun onPlayableSeeked(playable: IPlayable, startPosition: Long) {
            onTrackPlayed(playable, startPosition)
        }
    }

    /**
     * The provider itself is the initializer, so the Retrofit service is created on first use and
     * then reused.
     */
    private val recentApi by lazy(RecentApiProvider.INSTANCE)

    /**
     * One database per mUid. Every access shown happens inside work scheduled on dbScheduler, so
     * it is built on that thread.
     */
    private val database by lazy {
        RecentPlayedDatabase.RecentPlayedDatabaseBuilder(getContext(), mUid).build()
    }
    private val playQueueDao by lazy {
        QueueDaoProvider.INSTANCE()
    }
    private val playableDao by lazy {
        PlayableDaoProvider.INSTANCE()
    }

    /**
     * Ids deleted through this repository; loaded pages skip them until the same track starts
     * playing again.
     */
    private val removedTrackIds = ArraySet<String>()

    init {
        mPlayer.setPlaybackListener(playerListener)
    }

    private fun getContext(): Context {
        return AppContext.application
    }

    /**
     * Ignores non-track playables and any seek within the first 10,000 ms after this repository
     * was created.
     */
    private fun onTrackPlayed(playable: IPlayable, startTimeMs: Long) {
        if (playable !is TrackPlayable) {
            return
        }
        if (System.currentTimeMillis() - createdAtMillis < 10000) {
            return
        }
    }

    override fun loadRecentTracks(path: String?): Observable<PageData<Track>> {
        return loadRecentTracksPage(LoadStrategy.defaultStrategy(), path)
    }

    private fun loadRecentTracksPage(
        strategy: LoadStrategy,
        path: String?
    ): Observable<PageData<Track>> {
        // Requests pages of 50. A null or empty path asks for the first page, which is also the
        // only page whose totalNum is used.
        val api = recentApi.getRecentlyPlayedTracks(path.orEmpty(), 50)
        // Responses are cached under the path for 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, that
        // is seven days.
        return CachedNetRequest(
            api,
            GetRecentlyPlayedTracksResponse::class.java,
            strategy,
            IdCacheKeyProvider(path.orEmpty()),
            7 * 24 * 60 * 60 * 1000L,
            false
        )
            .map { response ->
                val results = response.tracks.map { netTrack ->
                    netTrack.toTrack().apply {
                        // Every track carries the page's hasMore flag and next cursor, and an
                        // empty string stands in for a missing cursor.
                        attachRequestInfo(
                            response.statusInfo,
                            hasMore = response.hasMore,
                            maxCursor = response.nextCursor.orEmpty()
                        )
                    }
                }
                val filtered = results.filterNot { removedTrackIds.contains(it.id) }
                // Example: a page of 50 tracks where 3 ids are in removedTrackIds gives 47 tracks
                // and deletedCount 3.
                val deletedCount = results.size - filtered.size
                // the total count is only reported again when the first page is loaded
                if (path.isNullOrEmpty()) {
                    totalCount = response.totalNum
                }
                // Continuing the example: a first page with totalNum 120 gives 117, and a later
                // page with 2 removed tracks lowers it to 115; a null total stays null.
                totalCount = totalCount?.minus(deletedCount)
                filtered.toPageData(
                    totalCount,
                    response.hasMore,
                    response.nextCursor
                )
            }
    }

    /**
     * Emits every stored queue as a PlaySource, newest first. Entities the mapper cannot convert
     * are dropped, and a null result from the database becomes an empty list.
     */
    fun getRecentPlaySources(): Observable<List<PlaySource>> {
        return Observable.fromCallable(Callable {
            database.queueDao().getAll()
                ?.sortedWith(RecentTimeComparator())
                ?.mapNotNull { entity ->
                    playQueueDao.toPlaySource(entity)
                }.orEmpty()
        }).subscribeOn(dbScheduler)
    }

    private fun saveRecentPlayQueue(
        playSource: PlaySource,
        queue: List<IPlayable>,
        current: IPlayable?,
        isPrepared: Boolean,
        playerId: String
    ) {
        // A null privacy service counts as not being in basic mode, so the queue is still saved.
        if (PrivacyServiceProvider.getPrivacyService()?.checkBasicMode(false) == true
            && playSource !is DailyMixSource /* dailyMix source不走拦截 */
        ) {
            return
        }
        // Runs on dbScheduler, so it is ordered after any earlier save or delete for the same
        // queue.
        val task = Completable.fromAction {
            LazyLogger.i(getTag()) { "RecentPlayedRepo-> saveRecentPlayQueue(), playable size: ${queue.size}, mUid: $mUid" }
            val queueRecent = playQueueDao.toEntity(
                playSource,
                queue,
                current,
                isPrepared,
                playerId
            )
            database.queueDao().insert(queueRecent)
            LazyLogger.i(getTag()) {
                "RecentPlayedRepo-> saveRecentPlayQueue(), playlistOrderList size: ${queueRecent.playableIds?.size},mUid: $mUid"
            }
            // The queue entity's name is the key that links the playable rows to their queue.
            val queueId = queueRecent.name
            val playable = queue.map { playableDao.toEntity(queueId, it) }
            // Old rows for this queue are deleted before the new ones are inserted, so the stored
            // playables match the current snapshot instead of piling up.
            database.playedDao().run {
                deleteByQueueId(queueId)
                insertAndReturnIds(playable)
            }
        }.subscribeOn(dbScheduler).subscribe({
            LazyLogger.i(getTag()) { "RecentPlayedRepo-> saveRecentPlayQueue(), success" }
        }, { error ->
            LazyLogger.e(getTag(), error) { "RecentPlayedRepo-> saveRecentPlayQueue(), failed" }
        })
        task.addTo(this)
    }

    private fun saveLastPlayedPlayable(playSource: PlaySource, playable: IPlayable) {
        // Skips the update when the player has no queue, or when the item is no longer part of it.
        val queue = mPlayer.getPlayables() ?: return

        if (!queue.contains(playable)) return
        val task = Completable.fromAction {
            LazyLogger.i(getTag()) { "RecentPlayedRepo-> saveLastPlayedPlayable(), playable: $playable" }
            // Finds the stored queue through the play source's queue id and updates only its
            // current playable id, leaving the order list unchanged.
            val queueId = playSource.getQueueId()
            database.queueDao().updateCurrentPlayableId(queueId, playable.playableId.orEmpty())
        }.subscribeOn(dbScheduler).subscribe({
            LazyLogger.i(getTag()) { "RecentPlayedRepo-> saveLastPlayedPlayable(), success" }
        }, { error ->
            LazyLogger.e(getTag(), error) { "RecentPlayedRepo-> saveLastPlayedPlayable(), failed" }
        })
        task.addTo(this)
    }

    /**
     * Any missing piece ends in an error emitted downstream: no queue entity, an empty order list,
     * a save from an earlier day, no playable rows, or no row matching the order list.
     */
    fun loadRecentPlayable(source: PlaySource): Observable<Pair<RecentQueueEntity, PlayableQueue>> {
        return Observable.fromCallable(Callable {
            val playedDao = database.queueDao()
            val queueId = source.getQueueId()
            val recentEntity = playedDao.getByQueueId(queueId)
                ?: run {
                    LazyLogger.i(getTag()) { "RecentPlayedRepo-> loadRecentPlayedPlayable(), no cached play source for: $source, mUid: $mUid" }
                    throw IllegalArgumentException("no cached play source for: $source, mUid: $mUid")
                }
            val orderList = recentEntity.playableIds
                .takeUnless { it.isNullOrEmpty() }
                ?: run {
                    LazyLogger.i(getTag()) { "RecentPlayedRepo-> loadRecentPlayedPlayable(), no orderList for: $source, mUid: $mUid" }
                    throw IllegalArgumentException("no orderList for: $source, mUid: $mUid")
                }
            // Both times are formatted in the device's default time zone. A queue saved at 23:59
            // is therefore rejected at 00:01, even though only two minutes have passed.
            val today = ServerTimeSynchronizer.getServerTime().formatDayKey()
            val cachedDay = recentEntity.updateTime.formatDayKey()

            if (today != cachedDay) {
                LazyLogger.i(getTag()) { "RecentPlayedRepo-> loadRecentPlayedPlayable(), cache expired, today: $today, cachedDay: $cachedDay, mUid: $mUid" }
                throw IllegalStateException("cache expired, today: $today, cachedDay: $cachedDay, mUid: $mUid")
            }
            val queueDao = database.playedDao()
            val recentPlayable = queueDao.getByQueueId(queueId).takeUnless { it.isEmpty() }
                ?: run {
                    LazyLogger.i(getTag()) { "RecentPlayedRepo-> loadRecentPlayedPlayable(), no cached playable for: $source,mUid: $mUid" }
                    throw IllegalArgumentException("no cached playable for: $source,mUid: $mUid")
                }

            // Builds a playableId-to-playable map, then walks orderList to restore the saved
            // order. Ids without a row are dropped; if two rows share an id, the later one wins.
            // Example: orderList [a, b, c] with rows for c and a gives [a, c].
            val orderedPlayable = recentPlayable
                .mapNotNull { queue ->
                    playableDao.toPlayable(queue)?.let { playable ->
                        playable.playableId to playable
                    }
                }
                .toMap()
                .let { map ->
                    orderList.mapNotNull {
                        map[it]
                    }
                }
            if (orderedPlayable.isEmpty()) {
                LazyLogger.i(getTag()) { "RecentPlayedRepo-> loadRecentPlayedPlayable(), orderedPlayable is empty for: $source, mUid: $mUid" }
                throw IllegalStateException("orderedPlayable is empty for: $source, mUid: $mUid")
            }
            LazyLogger.i(getTag()) { "RecentPlayedRepo-> loadRecentPlayedPlayable(), orderedPlayable size: ${orderedPlayable.size}, mUid: $mUid" }
            // Marks the rebuilt queue as coming from disk.
            recentEntity to orderedPlayable.toPlayableQueue(null, dataSource = PlayerDataSource.DISK)
        }).subscribeOn(dbScheduler)
    }

    /**
     * 删除缓存的playable队列
     */
    fun deleteDiskCachedQueue(playSource: PlaySource): Observable<Boolean> {
        // Deletes the playable rows first and then the queue entry, both on dbScheduler, and emits
        // true once both calls return.
        return Observable.fromCallable(Callable {
            LazyLogger.i(getTag()) { "RecentPlayedRepo-> deleteDiskCachedQueue(), mUid: $mUid" }
            val queueId = playSource.getQueueId()
            database.playedDao().deleteByQueueId(queueId)
            database.queueDao().deleteByQueueId(queueId)
            true
        }).subscribeOn(dbScheduler)
    }

    /**
     * A new formatter on each call avoids sharing a SimpleDateFormat between threads. The key
     * pattern has year, month and day, so times on the same local day give the same key.
     */
    private fun Long.formatDayKey(): String {
        val formatter = SimpleDateFormat("yyyy_MM_dd", Locale.US)
        return formatter.format(this)
    }

    override fun deleteRecentlyPlayedTracks(trackIds: List<String>) {
        // Updated before any request, so pages loaded from now on hide these tracks even if the
        // server call later fails.
        removedTrackIds.addAll(trackIds)
        val deletedTrackCollector = arrayListOf<String>()
        // Sends ids in batches of 100, one request after another through concat; 250 ids become
        // requests of 100, 100 and 50. A failing batch stops the later ones.
        val task = Observable.concat(trackIds.batch(100).map { idList ->
            recentApi.deleteRecentlyPlayedTracks(
                RecentApi.TrackIdsBody(
                    idList
                )
            ).map(DeletedTrackCollector(idList, this@RecentPlayQueueRepo, deletedTrackCollector))
        }).toList().subscribe({ _ ->
            LazyLogger.d(getTag()) { "deleteRecentlyPlayedTracks success, trackIds: $trackIds" }
        }, { error ->
            LazyLogger.e(getTag(), error) { "deleteRecentlyPlayedTracks failed, trackIds: $trackIds" }
        })
        task.addTo(this)
        // Listeners are told right away, without waiting for the server to respond.
        notifyListeners()
    }

    private fun addRecentlyPlayedTrack(playable: IPlayable) {
        // Skipped without a valid session and for anything that is not a TrackPlayable.
        if (!AccountManager.isSessionValid) {
            return
        }
        if (playable !is TrackPlayable) {
            return
        }
        val trackId = playable.playableId
        // Taking the id out of the removed set lets the track appear again in loaded pages and
        // counts.
        removedTrackIds.remove(trackId)
        val trackIds = listOf(trackId)
        val task = recentApi.addRecentlyPlayedTracks(RecentApi.TrackIdsBody(trackIds))
            .subscribe({
                LazyLogger.d(getTag()) { "addRecentlyPlayedTracks success, track: $trackIds" }
            }, { error ->
                LazyLogger.e(getTag(), error) { "addRecentlyPlayedTracks failed, track: $trackIds" }
            })

        task.addTo(this)
        notifyListeners()
    }

    /**
     * Wipes every table in this user's database on dbScheduler; the remote list is left untouched.
     */
    fun clearLogOutData() {
        val task = Completable.fromAction {
            // Clears this repository's own database for mUid.
            database.clearAllTables()
        }.subscribeOn(dbScheduler)
            .subscribe({
                LazyLogger.i(getTag()) { "RecentPlayedRepo -> clearLogOutData success" }
            }, { error ->
                LazyLogger.e(getTag(), error) { "RecentPlayedRepo -> clearLogOutData failed" }
            })
        task.addTo(this)
    }

    override fun onDisposed() {
        // The observer is removed first so no new saves are queued. quitSafely then lets messages
        // already due finish before the thread stops.
        mPlayer.removePlaybackListener(playerListener)
        dbThread?.quitSafely()
        super.onDisposed()
    }

    private fun notifyListeners() {
        listeners.forEach { listener ->
            listener.onChanged()
        }
    }

    override fun addListener(listener: PlayingListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: PlayingListener) {
        listeners -= listener
    }

    override fun getTag(): String {
        return "tag_play_queue"
    }

}
