/*
 * Keeps one process-wide handle on the player that lives in PlayerService: init binds the service,
 * and every IPlayerController call is forwarded to the bound player, or answered with a fixed
 * default while no player is bound. Listeners and interceptors are held locally in listenerHolder
 * and interceptorChain, and those two are attached to each newly connected player, so they outlast
 * a service restart. Work posted through the proxy executor waits until onServiceConnected hands
 * over the service's executor and flushes the queue. The binder death recipient and
 * ensureServiceAlive both rebind when the service is gone, and on connection the daily-mix queue
 * may start playing.
 */
package com.talrabex.biz.playing.player

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.talrabex.biz.playing.CachedQueueStatus
import com.talrabex.biz.playing.common.repo.recent.RecentPlayQueueRepo
import com.talrabex.biz.playing.common.repo.prefetch.PlayRecordCache
import com.talrabex.biz.playing.common.repo.track.TrackRepository
import com.talrabex.biz.playing.player.queue.source.DailyMixSource
import com.talrabex.common.account.Account
import com.talrabex.common.account.AccountListener
import com.talrabex.common.account.AccountService
import com.talrabex.common.account.AccountState
import com.talrabex.common.arch.error.ErrorFactory
import com.talrabex.common.arch.navigation.ActivityStackTracker
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.player.CompositePlayerListener
import com.talrabex.common.player.PlayInterceptorRegistry
import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.PlaybackState
import com.talrabex.common.player.executor.PlayerExecutor
import com.talrabex.common.player.executor.ProxyPlayerExecutor
import com.talrabex.common.player.media_player.AutoPlayMode
import com.talrabex.common.player.media_player.PauseSource
import com.talrabex.common.player.queue.PlayerLoadState
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.IPlayerController
import com.talrabex.common.player.queue.api.PlayInterceptor
import com.talrabex.common.player.queue.api.PlayQueueObserver
import com.talrabex.common.player.queue.mode.QueueLoopMode
import com.talrabex.common.util.AppContext
import com.ss.android.agilelogger.ALog
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.ITasteBuilderService
import unnamed.TasteBuilderServiceLocator

/**
 * Callers must run init once before relying on forwarding; until a connection completes, player is
 * null and every getter returns its fallback value.
 */
object PlayerController : IPlayerController {

    @Volatile
    private var player: IPlayerController? = null

    private var accountManager: AccountService? = null
    /**
     * Guards init with compareAndSet, so only the first call binds and registers; release does not
     * reset it, so a later init returns at once.
     */
    private val isInitialized = AtomicBoolean(false)
    /**
     * Collects observers added through setPlaybackListener; the composite itself is registered on
     * each connected player in registerListeners.
     */
    private val listenerHolder = CompositePlayerListener()
    private val interceptorChain = PlayInterceptorRegistry()
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Handed out by getExecutor at all times; it receives the service's executor only after
     * connection and then flushes what was queued before.
     */
    private val executor = ProxyPlayerExecutor()

    /**
     * Created once, on the first connection, and kept across reconnects until release.
     */
    private var queueCallback: AudioFocusLossHinter? = null

    private var binder: PlayerBinder? = null

    /**
     * True from a bindService call that returned true until the connection callback, a disconnect
     * or binder death; while true, bindPlayerService does not bind again and ensureServiceAlive
     * reports alive.
     */
    private var isBindingService = false

    /**
     * Set while a guide gate is pending, so further removals do not start a second one.
     */
    private var isGuideShown = false

    /**
     * Read only in registerListeners, so setBoosted takes effect on the next connection and forces
     * the default queue to play then.
     */
    private var isBoosted = false

    /**
     * Only the state callback has an effect; account changes are ignored.
     */
    private val accountListener = object : AccountListener {
        override fun onStateChanged(state: AccountState) {
            onLogin(state)
        }

        override fun onAccountChanged(account: Account) {
        }
    }

    fun init(accountManager: AccountService) {
        if (!isInitialized.compareAndSet(false, true)) return
        this.accountManager = accountManager
        this.accountManager?.addListener(accountListener)
        // Called with no state, so the recent-queue repo is looked up but its logged-out data is
        // kept; only a later LOG_IN event clears it.
        syncAccountData()
        bindPlayerService(getAppContext())
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.init()
            }
            ALog.i(LazyLogger.formatTag("tag_play_queue"), "PlayerController-> init()")
        }
    }

    private fun onLogin(state: AccountState) {
        if (state == AccountState.LOG_IN) {
            syncAccountData(state)
        }
    }

    /**
     * Looks up three user plugins; only the recent-queue repo is used, and only a LOG_IN state
     * clears its logged-out data.
     */
    private fun syncAccountData(state: AccountState? = null) {

        val recentPlayQueueRepo = UserPluginStore.getPlugin(RecentPlayQueueRepo::class.java)
        UserPluginStore.getPlugin(PlayRecordCache::class.java)
        UserPluginStore.getPlugin(TrackRepository::class.java)

        if (state == AccountState.LOG_IN) {
            recentPlayQueueRepo?.clearLogOutData()
        }
    }

    /**
     * Posts to the executor of the currently bound player, not to the proxy, so nothing is posted
     * when no player is bound yet.
     */
    fun postTryPlayDailyMix() {
        player?.getExecutor()?.post2(Runnable {
            playDefaultQueue()
        })

    }

    fun setBoosted() {
        isBoosted = true
    }

    fun recoverPlayStatus(recoverLastPlayStatus: Boolean) {
        // Reading the volatile field once gives the posted block one instance even if a disconnect
        // clears the field before the block runs.
        val player = player
        player?.getExecutor()?.post3 {
            // With recovery, the daily mix is rebuilt with the cached queue disabled and the
            // current paused flag goes in as the second playFrom argument; otherwise the source is
            // replaced only when it is not already a DailyMixSource, so a running mix is not
            // restarted.
            if (recoverLastPlayStatus) {
                val isPaused = player.isPaused()
                player.playFrom(
                    DailyMixSource(
                        cachedQueueStatus = CachedQueueStatus.DISABLE_CACHED_QUEUE
                    ), isPaused, true
                )
            } else {
                if (player.getPlaySource() !is DailyMixSource) {
                    player.playFrom(DailyMixSource(), true, true)
                }
            }
        }
    }

    private fun playDefaultQueue() {
        playDailyMix()
    }

    private fun playDailyMix() {
        player?.playFrom(DailyMixSource(), false, true)
    }

    private val playerListener = object : PlayQueueObserver {

        override fun onPlayableRemoved(playable: IPlayable) {
            val top: WeakReference<Activity>? = ActivityStackTracker.lastResumedActivity
            val activity = top?.get()
            // The guide is offered only when the app is in the foreground and a last-resumed
            // activity is still reachable.
            if (ActivityStackTracker.inForeground && activity != null) showGuideActivity(activity)
        }

        override fun onPlayableError(playable: IPlayable, error: Throwable) {
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.init()
                }
                ALog.i(LazyLogger.formatTag("tag_play_queue"), "onError, playable: $playable")
            }
            // Playable errors are logged and then passed on; the queue itself is not changed here.
            ErrorHandler.handleError(error)
        }

    }

    private fun showGuideActivity(activity: Activity) {
        // The flag stops a second gate from starting while one is pending; both outcomes clear it,
        // and only success switches the playable source with AutoPlayVariantThree.
        if (isGuideShown) return
        isGuideShown = true
        PlayGate(activity, onSuccess = {
            isGuideShown = false
            setPlayableSource(AutoPlayMode.AutoPlayVariantThree)
        }, onFailed = {
            isGuideShown = false
        }).runWithMobileCheck()
    }

    //==============================Service Binding==============================
    private val deathRecipient = object : IBinder.DeathRecipient {

        override fun binderDied() {
            // Clearing binder, player and the binding flag first is what lets the
            // bindPlayerService call below pass its early-return guard.
            binder?.unlinkToDeath(this, 0)
            binder = null
            player = null
            isBindingService = false
            //重新Binder
            bindPlayerService(getAppContext())
        }
    }

    private val serviceConnection = object : ServiceConnection {

        override fun onServiceConnected(componentName: ComponentName?, service: IBinder?) {
            // Only a PlayerBinder is handled, since it exposes the service object directly; for
            // any other binder nothing is assigned and isBindingService stays true.
            if (service is PlayerBinder) {
                isBindingService = false
                binder = service
                val playerService = service.service
                player = playerService
                binder?.linkToDeath(deathRecipient, 0)
                // The proxy only starts forwarding once the service's executor has been handed to it
                playerService.getExecutor()?.let {
                    // The three steps run on the service's executor in this order, so observers
                    // and interceptors are attached before any queued proxy work runs.
                    it.post3 {
                        executor.setExecutor(it)
                        registerListeners()
                        executor.flushPending()
                    }
                }
            }
        }

        // Releases and drops the player without rebinding here; the next forwarding call finds no
        // player in ensureServiceAlive and starts a rebind.
        override fun onServiceDisconnected(componentName: ComponentName?) {
            isBindingService = false
            binder?.unlinkToDeath(deathRecipient, 0)
            player?.release()
            player = null
            binder = null
            val message = "PlayerService disconnected, componentName: $componentName"
            val error = IllegalStateException(message)
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.init()
                }
                ALog.e(LazyLogger.formatTag("tag_play_queue"), message, error)
            }
        }
    }

    private fun bindPlayerService(context: Context) {
        try {
            // Skips binding when a player is already held or a bind is in flight, which keeps
            // death handling and ensureServiceAlive from stacking binds.
            if (player != null || isBindingService) {
                return
            }
            val start = System.currentTimeMillis()
            // bindService returns false when the bind cannot be made, which leaves the flag false
            // so a later ensureServiceAlive can try again.
            isBindingService = context.bindService(
                Intent(context, PlayerService::class.java),
                serviceConnection,
                Context.BIND_AUTO_CREATE
            )
            // The measured time covers only the bindService call, not the wait for
            // onServiceConnected.
            val duration = System.currentTimeMillis() - start
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.init()
                }
                ALog.i(
                    LazyLogger.formatTag("tag_play_queue"),
                    "PlayerController-> bindPlayerService(),duration: ${duration} ms,mIsBindingPlayerService: $isBindingService"
                )
            }
        } catch (e: Exception) {
            // Exceptions from binding go to this handler instead of reaching init or the
            // forwarding call that triggered the bind.
            com.bytedance.services.apm.api.a_2.a(e)
        }
    }

    /**
     * Runs on every connection, so the same local composites are attached to each new player
     * instance.
     */
    private fun registerListeners() {
        player?.setPlaybackListener(playerListener)
        player?.setPlaybackListener(listenerHolder)
        player?.addEventListener(interceptorChain)
        // Passes this facade, not the raw player, so the hinter keeps working across reconnects.
        if (queueCallback == null) queueCallback = AudioFocusLossHinter(this)
        val tasteBuilderService: ITasteBuilderService? = TasteBuilderServiceLocator.getTasteBuilderService()
        // Example: with no taste builder service, boosted is true and the daily mix starts; with
        // one that still wants its screen shown, the queue starts only if setBoosted was called.
        val boosted = tasteBuilderService == null || !tasteBuilderService.shouldShowTasteBuilder()
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.init()
            }
            ALog.i(
                LazyLogger.formatTag("tag_play_queue"),
                "PlayerController-> onServiceConnected(), isBoosted: $boosted"
            )
        }
        if (boosted || isBoosted) {
            playDefaultQueue()
        }
    }

    /**
     * Returns true while a bind is pending, true when player and binder exist and the binder is
     * alive, and otherwise logs, starts a rebind and returns false; the forwarding methods ignore
     * the result and rely on player being null for their fallbacks.
     */
    private fun ensureServiceAlive(): Boolean {
        getExecutor().assertReady()
        if (isBindingService) {
            return true
        }
        val alive = player != null && binder != null && binder?.isBinderAlive() == true
        if (!alive) {
            //说明服务死了
            val error = IllegalStateException()
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.init()
                }
                ALog.e(
                    LazyLogger.formatTag("tag_play_queue"),
                    "PlayerController-> checkServiceAlive(), PlayerService died",
                    error
                )
            }
            bindPlayerService(getAppContext())
        }
        return alive
    }

    /**
     * Always the same proxy, so callers may post work before the service connects.
     */
    override fun getExecutor(): PlayerExecutor {
        return executor
    }

    private fun getAppContext(): Context {
        return AppContext.getApplication()
    }
    //==============================Service Binding==============================

    override fun getPlaybackState(): PlaybackState {
        ensureServiceAlive()
        // With no player the state reads as stopped, even right after a rebind was started.
        return player?.getPlaybackState() ?: PlaybackState.PLAYBACK_STATE_STOPPED
    }

    /**
     * Adds to the local composite rather than the player, so it works before connection and
     * survives reconnects.
     */
    override fun setPlaybackListener(listener: PlayQueueObserver) {
        listenerHolder.addListener(listener)
    }

    override fun removePlaybackListener(listener: PlayQueueObserver) {
        listenerHolder.removeListener(listener)
    }

    /**
     * Interceptors also go to the local registry that registerListeners attaches to each player.
     */
    override fun addEventListener(interceptor: PlayInterceptor) {
        return interceptorChain.addInterceptor(interceptor)
    }

    fun removeInterceptor(interceptor: PlayInterceptor) {
        return interceptorChain.removeInterceptor(interceptor)
    }

    override fun getVideoWidth(): Int {
        ensureServiceAlive()
        return player?.getVideoWidth() ?: 0
    }

    override fun getVideoHeight(): Int {
        ensureServiceAlive()
        return player?.getVideoHeight() ?: 0
    }

    override fun getVolume(): Float {
        ensureServiceAlive()
        return player?.getVolume() ?: 0f
    }

    override fun isPlaying(): Boolean {
        ensureServiceAlive()
        return player?.isPlaying() ?: false
    }

    override fun getCurrentIndex(): Int {
        ensureServiceAlive()
        return player?.getCurrentIndex() ?: 0
    }

    override fun isPaused(): Boolean {
        ensureServiceAlive()
        return player?.isPaused() ?: false
    }

    override fun isStopped(): Boolean {
        ensureServiceAlive()
        return player?.isStopped() ?: false
    }

    override fun getPlayables(): List<IPlayable> {
        ensureServiceAlive()
        // Returns a fresh mutable list when unbound, unlike the neighbouring getters that return
        // emptyList.
        return player?.getPlayables() ?: ArrayList<IPlayable>()
    }

    override fun getPreviousPlayables(): List<IPlayable> {
        ensureServiceAlive()
        return player?.getPreviousPlayables() ?: emptyList()
    }

    override fun getNextPlayables(): List<IPlayable> {
        ensureServiceAlive()
        return player?.getNextPlayables() ?: emptyList()
    }

    override fun getQueuePlayables(): List<IPlayable> {
        ensureServiceAlive()
        return player?.getQueuePlayables() ?: emptyList()
    }

    override fun getNextPlayable(): IPlayable? {
        ensureServiceAlive()
        return player?.getNextPlayable()
    }

    override fun getPreviousPlayable(): IPlayable? {
        ensureServiceAlive()
        return player?.getPreviousPlayable()
    }

    override fun setCurrentPlayable(
        playableId: String, position: Int?, reason: AutoPlayMode?
    ): Boolean {
        ensureServiceAlive()
        return player?.setCurrentPlayable(playableId, position, reason) ?: false
    }

    override fun countPlayables(playableList: List<IPlayable>): Int {
        ensureServiceAlive()
        // Falls back to -1 with no player, which a caller can tell apart from a real count of
        // zero.
        return player?.countPlayables(playableList) ?: -1
    }

    override fun getPlaySource(): PlaySource? {
        ensureServiceAlive()
        return player?.getPlaySource()
    }

    override fun getCurrentPlayable(): IPlayable? {
        ensureServiceAlive()
        return player?.getCurrentPlayable()
    }

    override fun setSeekTarget(position: Long?) {
        ensureServiceAlive()
        player?.setSeekTarget(position)
    }

    override fun removePlayable(reason: AutoPlayMode) {
        ensureServiceAlive()
        player?.removePlayable(reason)
    }

    override fun addPlayable(reason: AutoPlayMode) {
        ensureServiceAlive()
        player?.addPlayable(reason)
    }

    override fun getSpeed(): Float {
        ensureServiceAlive()
        return player?.getSpeed() ?: 0f
    }

    override fun hasNext(): Boolean {
        ensureServiceAlive()
        return player?.hasNext() ?: false
    }

    //error state
    override fun getLoadState(): PlayerLoadState {
        ensureServiceAlive()
        // With no player, reports a load state built from false and a simple error created by
        // ErrorFactory.
        return player?.getLoadState()
            ?: PlayerLoadState(false, ErrorFactory.createSimpleError(2100205))
    }

    override fun isLoading(): Boolean {
        ensureServiceAlive()
        return player?.isLoading() ?: false
    }

    override fun reset() {
        ensureServiceAlive()
        player?.reset()
    }

    override fun getLoopMode(): QueueLoopMode {
        // Unlike the other getters, skips ensureServiceAlive, so reading loop mode never triggers
        // a rebind; the default mode is returned while unbound.
        return player?.getLoopMode() ?: QueueLoopMode.getDefault()
    }

    override fun isPrepared(): Boolean {
        ensureServiceAlive()
        return player?.isPrepared() ?: false
    }

    override fun getPlayerId(): String? {
        ensureServiceAlive()
        return player?.getPlayerId()
    }

    override fun setLooping(isLooping: Boolean) {
        ensureServiceAlive()
        player?.setLooping(isLooping)
    }

    override fun playFrom(
        playSource: PlaySource, shouldNotifyListener: Boolean, shouldNotifyLoadingState: Boolean
    ): Boolean {
        ensureServiceAlive()
        // Returns false when unbound, so a caller cannot tell a missing player from a refused
        // source.
        return player?.playFrom(
            playSource, shouldNotifyListener, shouldNotifyLoadingState
        ) ?: false
    }

    override fun setPreloadIds(playableList: List<String>) {
        ensureServiceAlive()
        player?.setPreloadIds(playableList)
    }

    override fun setPlayableSource(reason: AutoPlayMode): Boolean {
        ensureServiceAlive()
        // Also reached from the guide gate's success callback, so it may run while no player is
        // bound and then returns false.
        return player?.setPlayableSource(reason) ?: false
    }

    override fun moveItem(playableId: String, from: Int, to: Int): Boolean {
        ensureServiceAlive()
        return player?.moveItem(playableId, from, to) ?: false
    }

    override fun isMuted(): Boolean {
        ensureServiceAlive()
        return player?.isMuted() ?: false
    }

    override fun getRemainingSleepTime(): Long? {
        ensureServiceAlive()
        return player?.getRemainingSleepTime()
    }

    override fun getBufferedPosition(): Long? {
        ensureServiceAlive()
        return player?.getBufferedPosition()
    }

    override fun seekTo(position: Long) {
        ensureServiceAlive()
        player?.seekTo(position)
    }

    override fun pause(pauseSource: PauseSource?) {
        ensureServiceAlive()
        player?.pause(pauseSource)
    }

    override fun getPlayerInfo(): PauseSource? {
        ensureServiceAlive()
        return player?.getPlayerInfo()
    }

    override fun release() {
        // Drops the account listener, releases the player and focus hinter and disposes the
        // disposables; it neither unbinds the service nor clears player, binder or isInitialized.
        accountManager?.removeListener(accountListener)
        player?.release()
        queueCallback?.release()
        disposables.dispose()
    }
}
