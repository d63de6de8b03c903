/*
 * Schedules media preload downloads as a service attached to the player, driven by a play-queue
 * listener. When a queue loads, the first startup task config is used once to enqueue downloads
 * for a window of the current and upcoming playables. Later speed-change events pick a foreground
 * or background task config by a percent threshold and enqueue each config at most once. Adding a
 * playable resets that record and deletes every downloadable the download service holds. Player,
 * media player, task factory and download service are resolved lazily on first access, and the
 * cancel subscriptions are disposed on destroy.
 */
package com.talrabex.biz.playing.player.preload

import com.talrabex.biz.playing.player.bach.api.BachPlayer
import com.talrabex.biz.playing.player.preload.config.PreloadConfig
import com.talrabex.biz.playing.player.preload.config.PreloadConfigProvider
import com.talrabex.biz.playing.player.preload.config.PreloadTaskConfig
import com.talrabex.biz.playing.player.preload.factory.AudioTaskFactory
import com.talrabex.biz.playing.player.preload.factory.CompositeTaskFactory
import com.talrabex.biz.playing.player.preload.factory.TaskFactory
import com.talrabex.biz.playing.player.service.PlayerServiceProvider
import com.talrabex.common.arch.navigation.ActivityStackTracker
import com.talrabex.common.download.DownloadFilters
import com.talrabex.common.download.DownloadService
import com.talrabex.common.download.Downloadable
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.media_player.playback.Player
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueueObserver
import com.talrabex.common.player.queue.load.queue_loader.PlayableQueue
import com.talrabex.common.util.ext.takeElements
import com.ss.android.agilelogger.ALog
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo

/**
 * All preload work starts from queueListener callbacks, so nothing runs until onCreate has
 * attached it to the player.
 */
class PreloadService : PlayerServiceProvider(), PreloadApi {

    companion object

    /**
     * Resolved on the first getPlayer() call and cached even when null, so a player missing at
     * that moment stays null for this instance.
     */
    private val playerLazy: Lazy<BachPlayer?> =
        lazy {
            getPlayerService()
        }
    /**
     * Looked up by class on first use; as with playerLazy, the first result, null or not, is kept.
     */
    private val mediaPlayerLazy: Lazy<Player?> =
        lazy {
            getService(Player::class.java)
        }
    /**
     * Set as soon as preloadStartup finds a player and never reset, even if no task follows, so
     * startup preloading is attempted at most once per instance.
     */
    private var startupStarted = false
    private val configRepository = PreloadConfigProvider()
    /**
     * Built on first use as a composite factory holding only an AudioTaskFactory.
     */
    private val downloaderLazy = lazy(PreloadLoaderSupplier)
    /**
     * Built on first use via PreloadDownloaderFactory; the same instance then serves enqueue, load
     * and delete calls.
     */
    private val downloadManagerLazy = lazy(DownloadManagerSupplier)
    /**
     * Task configs already enqueued by maybeAddPreloadTask, matched by equals through contains;
     * onPlayableAdded empties it so configs can run again.
     */
    private val taskConfigs = ArrayList<PreloadTaskConfig>()

    /**
     * Holds the subscriptions made by cancelAllPreloadTask.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(bid: String) {
        super<PlayerServiceProvider>.onCreate(bid)
        // onDestroy removes this same listener object, so the pair must stay symmetric.
        getPlayer()?.addPlaybackListener(queueListener)
        // Every log in this class follows this pattern: check the level, initialize the logger if
        // needed, then write through ALog with the wrapped tag.
        if (LazyLogger.logLevel <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.init()
            }
            ALog.d(LazyLogger.wrapTag("tag_preload"), "PreloadService-> onRegister()")
        }
    }

    override fun onDestroy() {
        super<PlayerServiceProvider>.onDestroy()
        getPlayer()?.removePlaybackListener(queueListener)
        // clear disposes any pending cancel subscription but leaves the container reusable.
        disposables.clear()
        if (LazyLogger.logLevel <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.init()
            }
            ALog.d(LazyLogger.wrapTag("tag_preload"), "PreloadService-> onUnRegister()")
        }
    }

    private fun preloadStartup() {
        // Later queue loads stop here once startup has run.
        if (startupStarted) {
            return
        }
        val player = getPlayer()
        if (player != null) {
            startupStarted = true
            if (LazyLogger.logLevel <= LazyLogger.LogLevel.DEBUG) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.init()
                }
                ALog.d(LazyLogger.wrapTag("tag_preload"), "PreloadService-> preloadStartup(), start")
            }
            val preloadConfig = getPreloadConfig()
            // Only the first startup entry is used; an empty list gives null and the method
            // returns with the flag already set.
            val taskConfig = getPreloadConfig().startup.firstOrNull()
            if (taskConfig == null) {
                if (LazyLogger.logLevel <= LazyLogger.LogLevel.DEBUG) {
                    if (!LazyLogger.isInitialized()) {
                        LazyLogger.init()
                    }
                    ALog.d(LazyLogger.wrapTag("tag_preload"), "PreloadService-> preloadStartup(), taskConfig: $taskConfig")
                }
                return
            }
            val preloadItems = collectPreloadItems(player, taskConfig)
            // mapNotNull drops playables for which the factory builds no task.
            val preloadTask = preloadItems.mapNotNull {
                getTaskBuilder().createTask(it, preloadConfig, taskConfig)
            }

            if (preloadTask.isEmpty()) {
                if (LazyLogger.logLevel <= LazyLogger.LogLevel.DEBUG) {
                    if (!LazyLogger.isInitialized()) {
                        LazyLogger.init()
                    }
                    ALog.d(LazyLogger.wrapTag("tag_preload"), "PreloadService-> preloadStartup(), preloadTask is Empty")
                }
                return
            }
            // Startup tasks are not recorded in taskConfigs, so they never block a later threshold
            // config.
            getDownloadManager().enqueue(preloadTask)
            if (LazyLogger.logLevel <= LazyLogger.LogLevel.DEBUG) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.init()
                }
                ALog.d(
                    LazyLogger.wrapTag("tag_preload"),
                    "PreloadService-> preloadStartup(), " +
                        "add preload task to preload manager, preloadTask: \n" +
                        preloadTask.joinToString(
                            separator = "\n",
                            transform = StartupTaskDescriber
                        )
                )
            }
        }
    }

    private fun maybeAddPreloadTask() {
        if (LazyLogger.logLevel <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.init()
            }
            ALog.d(LazyLogger.wrapTag("tag_preload"), "PreloadService-> maybeAddPreloadTask(), start")
        }
        val mediaPlayer = getMediaPlayer()
        // Returns silently, before any config is read, when the media player is missing or not
        // ready.
        if (mediaPlayer == null || !mediaPlayer.isReady) {
            return
        }
        val player = getPlayer()
        val preloadConfig = getPreloadConfig()
        if (player == null) {
            val tag = LazyLogger.wrapTag("tag_preload")
            if (LazyLogger.logLevel <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.init()
                }
                ALog.e(
                    LazyLogger.wrapTag(tag),
                    "PreloadService-> maybeAddPreloadTask(), illegal state: player: $player, preloadConfig: $preloadConfig"
                )
            }
            return
        }
        // Scales the player's volume value to an int by truncation, e.g. 0.456 gives 45; this is
        // the value compared with each task's downloadProgress.
        val bufferPercent = (player.getVolume() * 100).toInt()
        // Background is the negation of the tracker's foreground flag and decides which config
        // section is searched.
        val isInBg = !ActivityStackTracker.inForeground
        val taskConfig = selectTaskConfig(preloadConfig, isInBg, bufferPercent)
        if (LazyLogger.logLevel <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.init()
            }
            ALog.d(
                LazyLogger.wrapTag("tag_preload"),
                "PreloadService-> maybeAddPreloadTask(), selectTaskConfig, bufferPercent: $bufferPercent, isInBg: $isInBg"
            )
        }
        if (taskConfig == null) {
            val tag = LazyLogger.wrapTag("tag_preload")
            if (LazyLogger.logLevel <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.init()
                }
                ALog.e(LazyLogger.wrapTag(tag), "PreloadService-> maybeAddPreloadTask(), no taskConfig found")
            }
            return
        }
        // Stops repeated events from enqueuing the same config twice.
        if (taskConfigs.contains(taskConfig)) {
            if (LazyLogger.logLevel <= LazyLogger.LogLevel.DEBUG) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.init()
                }
                ALog.d(LazyLogger.wrapTag("tag_preload"), "PreloadService-> maybeAddPreloadTask(), taskConfig already execute")
            }
            return
        }
        val preloadItems = collectPreloadItems(player, taskConfig)
        val preloadTask = preloadItems.mapNotNull {
            getTaskBuilder().createTask(it, preloadConfig, taskConfig)
        }
        if (preloadTask.isEmpty()) {
            if (LazyLogger.logLevel <= LazyLogger.LogLevel.DEBUG) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.init()
                }
                ALog.d(LazyLogger.wrapTag("tag_preload"), "PreloadService-> maybeAddPreloadTask(), preloadTask is Empty")
            }
            return
        }
        // Recorded only after at least one task was built, so a config that produced nothing can
        // be tried again on a later event.
        taskConfigs.add(taskConfig)
        getDownloadManager().enqueue(preloadTask)
        if (LazyLogger.logLevel <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.init()
            }
            ALog.d(
                LazyLogger.wrapTag("tag_preload"),
                "PreloadService-> maybeAddPreloadTask(), " +
                    "add preload task to preload manager, preloadTask: \n" +
                    preloadTask.joinToString(
                        separator = "\n",
                        transform = TaskDescriber
                    )
            )
        }
    }

    private val queueListener = object : PlayQueueObserver {

        // Each speed change re-runs the threshold check; repeats for an enqueued config end at the
        // contains check.
        override fun onPlayableSpeedChanged(playable: IPlayable, oldSpeed: Long, newSpeed: Float) {
            maybeAddPreloadTask()
        }

        override fun onQueueLoaded(
            success: Boolean,
            playSource: PlaySource,
            queue: PlayableQueue
        ) {
            // Called on every load, successful or not; startupStarted limits the work to the first
            // call that finds a player.
            preloadStartup()
        }

        override fun onPlayableAdded(playable: IPlayable?) {
            // Clearing first lets every config be enqueued again for the new queue contents, while
            // the cancel drops downloads already queued.
            taskConfigs.clear()
            cancelAllPreloadTask()
        }
    }

    /**
     * The list holds the current playable first, followed by the ones after it. The window is then
     * taken using taskConfig.offset and count. It is empty when nothing is playing.
     */
    private fun collectPreloadItems(player: BachPlayer, taskConfig: PreloadTaskConfig): List<IPlayable> {
        val playing = player.getCurrentPlayableOrNull()
        if (playing != null) {
            // A null list of following playables is treated as empty.
            val queue = player.getNextPlayables() ?: emptyList()
            val playables = ArrayList<IPlayable>()
            playables.add(playing)
            playables.addAll(queue)
            // A null list of the ones after it is treated as empty, so the list then holds only the
            // playing item.
            return playables.takeElements(taskConfig.offset, taskConfig.count)
        } else {
            return emptyList()
        }
    }

    /**
     * Among the section's tasks whose downloadProgress is at or below bufferPercent, picks the
     * highest; with thresholds 10, 50 and 80 and a percent of 60, the 50 task wins. A missing
     * section or no task at or below the percent gives null.
     */
    private fun selectTaskConfig(
        preloadConfig: PreloadConfig,
        isInBg: Boolean,
        bufferPercent: Int
    ): PreloadTaskConfig? {
        return if (isInBg) {
            preloadConfig.backgroundPlaying?.tasks
        } else {
            preloadConfig.foregroundPlaying?.tasks
        }?.filter {
            // Tasks with equal downloadProgress tie; maxByOrNull keeps the first of them.
            it.downloadProgress <= bufferPercent
        }?.maxByOrNull { it.downloadProgress }
    }

    private fun cancelAllPreloadTask() {
        // Loads every downloadable the service holds and deletes them all by id with an accept-all
        // filter, so all its downloads are removed, not only ones this class enqueued.
        getDownloadManager()
            .loadDownloadable()
            .subscribe(
                Consumer { tasks: List<Downloadable> ->
                    val taskIds = tasks.map { it.downloadableId }
                    getDownloadManager()
                        .deleteDownloadables(taskIds, DownloadFilters.acceptAll)
                    // Logged after deleteDownloadables is called; its own outcome is not checked
                    // here.
                    if (LazyLogger.logLevel <= LazyLogger.LogLevel.DEBUG) {
                        if (!LazyLogger.isInitialized()) {
                            LazyLogger.init()
                        }
                        ALog.d(LazyLogger.wrapTag("tag_preload"), "PreloadService-> cancelAllPreloadTask(), success")
                    }
                },
                CancelErrorHandler.instance
            )
            .addTo(disposables)
    }

    private fun getPlayer(): BachPlayer? {
        return playerLazy.value
    }

    private fun getMediaPlayer(): Player? {
        return mediaPlayerLazy.value
    }

    /**
     * Inline accessors just read the lazy value, triggering construction on first call.
     */
    private inline fun getTaskBuilder(): TaskFactory {
        return downloaderLazy.value
    }

    private inline fun getDownloadManager(): DownloadService {
        return downloadManagerLazy.value
    }

    /**
     * Read from the provider on each call, so any change in its config shows on the next event.
     */
    private fun getPreloadConfig(): PreloadConfig {
        return configRepository.config
    }

    /**
     * One shared instance through the companion; the private constructor prevents others.
     */
    internal class CancelErrorHandler private constructor() : Consumer<Throwable> {

        override fun accept(t: Throwable?) {
            logCancelError(t)
        }

        private fun logCancelError(t: Throwable?) {
            if (LazyLogger.logLevel <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.init()
                }
                // A null throwable is logged without a stack trace, otherwise the throwable is
                // attached.
                if (t == null) {
                    ALog.e(LazyLogger.wrapTag("tag_preload"), "PreloadService-> cancelAllPreloadTask(), fail")
                } else {
                    ALog.e(LazyLogger.wrapTag("tag_preload"), "PreloadService-> cancelAllPreloadTask(), fail", t)
                }
            }
        }

        companion object {

            val instance: CancelErrorHandler = CancelErrorHandler()
        }
    }

    private object PreloadLoaderSupplier : () -> CompositeTaskFactory {

        override fun invoke(): CompositeTaskFactory {
            // Adding factories to this list is how other task kinds would be built.
            return CompositeTaskFactory(listOf(AudioTaskFactory()))
        }
    }

    private object DownloadManagerSupplier : () -> DownloadService {
        override fun invoke(): DownloadService {
            // Called once through downloadManagerLazy.
            return PreloadDownloaderFactory.createDownloader()
        }
    }

    private object StartupTaskDescriber : (Downloadable?) -> String {
        /**
         * Kotlin's nullable toString yields the text null for a null task instead of throwing.
         */
        override fun invoke(task: Downloadable?): String {
            return task.toString()
        }
    }

    private object TaskDescriber : (Downloadable?) -> String {
        /**
         * Same rendering as StartupTaskDescriber, used for threshold tasks.
         */
        override fun invoke(task: Downloadable?): String {
            return task.toString()
        }
    }
}
