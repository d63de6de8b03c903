/*
 * Implements IPlayingService by forwarding each call to the playing module's singletons, plugins
 * and fragments: PlayerController, UserPluginStore plugins, the play-page fragments and the Gson
 * adapter registry. Most methods first pass their arguments to PatchProxy.proxy with quickRedirect
 * and a fixed id, and return early when it reports isSupported; getPlayStatus, getPlayQueue and
 * getAudioQuality skip that step. Where a plugin lookup yields null, getTrack returns null,
 * fetchRecommendQueue falls back to an empty list and updateQueue does nothing. getTrack wraps the
 * repository stream with debug logging through two private consumer objects.
 */
package com.talrabex.biz.playing

import android.content.Context
import android.util.Log
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.GsonBuilder
import com.talrabex.biz.playing.common.config.AudioQualitySetting
import com.talrabex.biz.playing.common.repo.RepoFactory as LifecyclePluginFactory
import com.talrabex.biz.playing.common.repo.prefetch.PlayRecordCache
import com.talrabex.biz.playing.common.repo.recent.RecentPlayQueueRepo
import com.talrabex.biz.playing.common.repo.track.TrackInclude
import com.talrabex.biz.playing.common.repo.track.TrackRepository
import com.talrabex.biz.playing.download.DownloadInterceptorFactory
import com.talrabex.biz.playing.init.PlayerGsonAdapters
import com.talrabex.biz.playing.init.PlayerInitTask
import com.talrabex.biz.playing.navigation.PlayingNavigationHandler
import com.talrabex.biz.playing.navigation.deeplink.PlayingPathNavigationHandler
import com.talrabex.biz.playing.net.PlayedTrackReport
import com.talrabex.biz.playing.play.PlayerControllerHelper
import com.talrabex.biz.playing.play_page.main.MainPlayPageFragment
import com.talrabex.biz.playing.play_page.sub.SubPlayPageFragment
import com.talrabex.biz.playing.play_page.track.artists.dialog.ArtistsDialogFragment
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.biz.playing.player.check.TrackDownloadChecker
import com.talrabex.common.arch.db.entity.Artist
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.download.DownloadableTrack
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.playable.AudioQuality
import com.talrabex.common.arch.user_plugin.RepoFactory
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.config.CachedConfig
import com.talrabex.common.download.Downloadable
import com.talrabex.common.download.impl.DownloadProgressSource
import com.talrabex.common.init.InitTaskManager
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.queue.api.IPlayerController
import com.talrabex.common.tea.EventContext
import com.ss.android.agilelogger.ALog
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class PlayingServiceImpl : IPlayingService {
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun initialize(context: Context) {
        if (PatchProxy.proxy(arrayOf(context), this, quickRedirect, false, 6970).isSupported) return
        // This only queues a PlayerInitTask; InitTaskManager decides when it runs.
        InitTaskManager.addTask(PlayerInitTask(context))
    }

    override fun getPlayStatus(): Int {

        return R.navigation.playing
    }

    override fun getNavDestinations(navController: androidx.navigation.n): List<androidx.navigation.d> {
        val proxyResult = PatchProxy.proxy(arrayOf(navController), this, quickRedirect, false, 6956)
        if (proxyResult.isSupported) {
            return proxyResult.result as List<androidx.navigation.d>
        }
        // Both handlers are bound to the same controller, with PlayingNavigationHandler first in
        // the list.
        return listOf(PlayingNavigationHandler(navController), PlayingPathNavigationHandler(navController))
    }

    override fun addNavigationListener(navigator: Navigator) {
        if (PatchProxy.proxy(arrayOf(navigator), this, quickRedirect, false, 6971).isSupported) return
        // Opens the main play page through the given navigator; nothing is registered.
        MainPlayPageFragment.open(navigator)
    }

    override fun removeNavigationListener(navigator: Navigator) {
        if (PatchProxy.proxy(arrayOf(navigator), this, quickRedirect, false, 6957).isSupported) return
        // Opens the sub play page through the given navigator; nothing is removed.
        SubPlayPageFragment.openSubPlayPage(navigator)
    }

    override fun getPlayerState(): PlayingHistoryManager? {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 6959)
        if (proxyResult.isSupported) {
            return proxyResult.result as PlayingHistoryManager?
        }
        // Returns the RecentPlayQueueRepo plugin as the PlayingHistoryManager, or null when the
        // store returns none.
        return UserPluginStore.getPlugin(RecentPlayQueueRepo::class.java)
    }

    override fun getPlayQueue(): IPlayerController {
        // Returns the PlayerController object itself, so every caller shares the same controller.
        return PlayerController
    }

    override fun stopPlayback() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 6965).isSupported) return
        PlayerController.setBoosted()
    }

    override fun release() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 6960).isSupported) return
        // This only posts a daily-mix play attempt to PlayerController.
        PlayerController.postTryPlayDailyMix()
    }

    override fun getTrack(trackId: String): Observable<Track>? {
        val proxyResult = PatchProxy.proxy(arrayOf(trackId), this, quickRedirect, false, 6964)
        if (proxyResult.isSupported) {
            return proxyResult.result as Observable<Track>?
        }
        // The log line is written only at DEBUG level or lower, and the logger is initialized on
        // first use.
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.formatTag("PlayingServiceImpl"), "loadTrackInfo start")
        }
        // Only the id is set, and the lookup reads track.id back, so this passes trackId through
        // unchanged.
        val track = Track().apply {
            id = trackId
        }
        // The repository is asked for the TRACK include alone.
        val include = setOf<TrackInclude>(TrackInclude.TRACK)
        val result =
            UserPluginStore.getPlugin(TrackRepository::class.java)?.loadCompleteTrackInfo(track.id, include)

        // doOnNext and doOnError only observe, so items and errors still reach the subscriber. If
        // TrackRepository is missing, the whole result is null rather than an empty stream.
        return result?.doOnNext(TrackInfoOnNextConsumer)?.doOnError(TrackInfoErrorConsumer)
    }

    override fun getUserPlugin(): RepoFactory {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 6966)
        if (proxyResult.isSupported) {
            return proxyResult.result as RepoFactory
        }
        // The LifecyclePluginFactory alias is the playing repo's RepoFactory. Each call builds a
        // new one whose lambda yields PlayerController.
        return LifecyclePluginFactory { PlayerController }
    }

    override fun playBySource(source: PlaySource, navigator: Navigator, type: ClickType?) {
        if (PatchProxy.proxy(arrayOf(source, navigator, type), this, quickRedirect, false, 6958).isSupported) return
        // Starting playback is left to PlayerControllerHelper; type may be null and is passed on
        // as is.
        PlayerControllerHelper.play(source, navigator, type)
    }

    override fun playByArtists(hostFragment: BaseFragment, artists: List<Artist>, context: EventContext) {
        if (PatchProxy.proxy(arrayOf(hostFragment, artists, context), this, quickRedirect, false, 6967).isSupported) return
        // Shows the artists dialog on the host fragment rather than playing directly, carrying the
        // event context along.
        ArtistsDialogFragment.show(hostFragment, artists, context)
    }

    /**
     * There is no proxy check here; the AudioQualitySetting object is returned directly.
     */
    override fun getAudioQuality(): CachedConfig<AudioQuality> = AudioQualitySetting

    override fun registerTypeAdapters(builder: GsonBuilder) {
        if (PatchProxy.proxy(arrayOf(builder), this, quickRedirect, false, 6961).isSupported) return
        // A new PlayerGsonAdapters adds its adapters to the caller's builder, so this must run
        // before builder.create() for them to apply.
        PlayerGsonAdapters().registerTypeAdapters(builder)
    }

    override fun fetchRecommendQueue(): Observable<List<PlayedTrackReport>> {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 6962)
        if (proxyResult.isSupported) {
            return proxyResult.result as Observable<List<PlayedTrackReport>>
        }
        // Without a PlayRecordCache plugin, the result is a stream emitting one empty list, so
        // callers never receive null.
        return UserPluginStore.getPlugin(PlayRecordCache::class.java)?.recordList
            ?: Observable.just(emptyList())
    }

    override fun getDownloadTask(downloadable: Downloadable): DownloadProgressSource {
        val proxyResult = PatchProxy.proxy(arrayOf(downloadable), this, quickRedirect, false, 6968)
        if (proxyResult.isSupported) {
            return proxyResult.result as DownloadProgressSource
        }
        // A null handler from the factory makes !! throw a NullPointerException.
        return DownloadInterceptorFactory.createHandler(downloadable)!!
    }

    override fun updateQueue(downloadable: List<DownloadableTrack>) {
        if (PatchProxy.proxy(arrayOf(downloadable), this, quickRedirect, false, 6963).isSupported) return
        // Without a TrackDownloadChecker plugin, the list is ignored.
        UserPluginStore.getPlugin(TrackDownloadChecker::class.java)?.checkAndUpdateDownloadable(downloadable)
    }

    override fun setBackgroundPlayback(backgroundPlayBackEnable: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any?>((if (backgroundPlayBackEnable) 1 else 0).toByte()),
                this,
                quickRedirect,
                false,
                6969
            ).isSupported
        ) return
        // The same flag is handed to recoverPlayStatus unchanged.
        PlayerController.recoverPlayStatus(backgroundPlayBackEnable)
    }

    /**
     * A stateless singleton used as the doOnNext hook in getTrack. It has its own quickRedirect,
     * separate from the outer companion's.
     */
    private object TrackInfoOnNextConsumer : Consumer<Track> {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
        override fun accept(track: Track?) {
            logOnNext(track)
        }

        fun logOnNext(track: Track?) {
            if (PatchProxy.proxy(arrayOf(track), this, quickRedirect, false, 6954).isSupported) return
            // Logs only that an item arrived, not the track's contents.
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                ALog.d(LazyLogger.formatTag("PlayingServiceImpl"), "loadTrackInfo onNext")
            }
        }
    }

    private object TrackInfoErrorConsumer : Consumer<Throwable> {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
        override fun accept(error: Throwable?) {
            logError(error)
        }

        fun logError(error: Throwable?) {
            if (PatchProxy.proxy(arrayOf(error), this, quickRedirect, false, 6955).isSupported) return
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                // A null error logs the message alone through ALog. Otherwise android.util.Log is
                // used, so the throwable's stack trace is printed with the message.
                if (error == null) {
                    ALog.d(LazyLogger.formatTag("PlayingServiceImpl"), "loadTrackInfo onError")
                } else {
                    Log.d(LazyLogger.formatTag("PlayingServiceImpl"), "loadTrackInfo onError", error)
                }
            }
        }

    }
}
