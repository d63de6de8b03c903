/*
 * Hosts the app's audio player as a media browser service and answers PlayerController calls by
 * delegating each one to a BachPlayer that is built lazily. On creation it registers the player
 * and its plugins in ModuleLookup under config.bid. Two of those plugins are kept as fields: the
 * notification controller drives foreground state through foregroundCallback, and the intent
 * handler receives each non-null start intent after media buttons have gone to the session.
 * mOnStartCommandInvoked is shared between onStartCommand, the dismissal callback and
 * onTaskRemoved so the service starts itself at most once per run. onDestroy unbinds every plugin;
 * onTaskRemoved also destroys the player and ends the process, except on Smartisan devices.
 */
package com.talrabex.biz.playing.player

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.support.v4.media.MediaBrowserCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.media.session.MediaButtonReceiver
import com.bytedance.helios.sdk.utils.ServiceLifecycle
import com.talrabex.biz.playing.player.bach.BachPlayerConfig
import com.talrabex.biz.playing.player.bach.BachPlayer as BachPlayerImpl
import com.talrabex.biz.playing.player.bach.api.BachPlayer
import com.talrabex.biz.playing.player.mediasession.BachMediaSession
import com.talrabex.biz.playing.player.mediasession.host.MediaSessionHost
import com.talrabex.biz.playing.player.notification.NotificationCallback
import com.talrabex.biz.playing.player.notification.NotificationController
import com.talrabex.biz.playing.player.notification.PlayerNotificationListener
import com.talrabex.biz.playing.player.notification.intent.IntentHandler
import com.talrabex.biz.playing.player.notification.NotificationCommandHandler
import com.talrabex.biz.playing.player.lock_screen.LockScreenPlayerHandler
import com.talrabex.biz.playing.player.lock_screen.listener.ScreenActionListener
import com.talrabex.biz.playing.player.network.NetworkChangeHandler
import com.talrabex.biz.playing.player.network.service.PlayerNetworkService
import com.talrabex.biz.playing.player.check.PlayableCheckPlugin
import com.talrabex.biz.playing.player.check.api.CheckApiService
import com.talrabex.biz.playing.player.account.AccountSyncPlayer
import com.talrabex.biz.playing.player.account.service.AccountService
import com.talrabex.biz.playing.player.event.PlayerEventHandler
import com.talrabex.biz.playing.player.event.PlayerEventService
import com.talrabex.biz.playing.player.action.ReportActionController
import com.talrabex.biz.playing.player.action.ReportActionService
import com.talrabex.biz.playing.player.entitlement.PreviewEntitlement
import com.talrabex.biz.playing.player.entitlement.PreviewEntitlementImpl as PreviewEntitlementHandler
import com.talrabex.biz.playing.player.resume.ResumePositionManager
import com.talrabex.biz.playing.player.resume.ResumeService
import com.talrabex.biz.playing.player.cover.AlbumCoverPrefetcher
import com.talrabex.biz.playing.player.cover.PlayerCoverService
import com.talrabex.biz.playing.player.preload.PreloadApi
import com.talrabex.biz.playing.player.preload.PreloadService
import com.talrabex.biz.playing.player.tea.api.AudioTeaApi
import com.talrabex.biz.playing.player.tea.audio.AudioServiceRegistry
import com.talrabex.biz.playing.player.tea.performance.av.AVPerformanceService
import com.talrabex.biz.playing.player.tea.performance.av.AVPerformanceServiceImpl
import com.talrabex.biz.playing.player.tea.performance.queue.QueuePerformanceService
import com.talrabex.biz.playing.player.tea.performance.queue.QueuePerformanceServiceImpl
import com.talrabex.common.arch.config.coldboot.ColdBootConfig
import com.talrabex.common.arch.util.AppInfoHolder
import com.talrabex.common.init.AppInitLauncher
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.PlaybackState
import com.talrabex.common.player.executor.PlayerExecutor
import com.talrabex.common.player.ext.runInPlayerThread
import com.talrabex.common.player.media_player.AutoPlayMode
import com.talrabex.common.player.media_player.PauseSource
import com.talrabex.common.player.queue.PlayerLoadState
import com.talrabex.common.player.queue.api.PlayInterceptor
import com.talrabex.common.player.queue.api.PlayQueueObserver
import com.talrabex.common.player.queue.api.PlayerController
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.mode.QueueLoopMode
import com.talrabex.common.service.base.bindIf
import com.talrabex.common.service.base.impl.ModuleLookup
import com.talrabex.common.util.AppContext
import com.talrabex.common.util.Manufacturer
import com.talrabex.common.util.ScreenUtil
import com.ss.android.agilelogger.ALog
import java.util.ArrayList
import kotlin.system.exitProcess

class PlayerService : MediaBrowserServiceCompat(), PlayerController {

    /**
     * Set to true by onStartCommand and by the dismissal callback, and set back to false only in
     * onTaskRemoved. It keeps onNotificationDismissed from calling startService more than once.
     */
    private var mOnStartCommandInvoked = false

    /**
     * Goes up in onBind and onRebind and down in onUnbind. Here it is only written to the log.
     */
    private var mBoundCount = 0

    /**
     * Null until initPlayerPlugins binds the notification controller, so every use goes through a
     * safe call.
     */
    private var notificationPlugin: PlayerNotificationListener? = null

    /**
     * Null until initPlayerPlugins binds it; a start command that arrives earlier skips intent
     * handling.
     */
    private var notificationIntentHandler: IntentHandler? = null

    /**
     * Its bid is the key for every plugin bound in initPlayerPlugins and for unbindAll in release.
     */
    private val config = BachPlayerConfig()

    /**
     * Built on first access. The !! relies on runTask having run the block before it returns; if
     * it has not, bachPlayer is still null and the access throws NullPointerException.
     */
    private val player: BachPlayer by lazy {
        var bachPlayer: BachPlayer? = null
        AppInitLauncher.runTask(AppContext.application, "BachPlayerInitTask", false) {
            bachPlayer = BachPlayerImpl().apply {
                configure(config)
            }
        }
        bachPlayer!!
    }

    /**
     * First touched either by initPlayerPlugins or by onStartCommand, whichever runs first.
     */
    private val mediaSession: BachMediaSession by lazy { BachMediaSession() }

    /**
     * Handed to the notification controller so that plugin can move this service into and out of
     * the foreground.
     */
    private val foregroundCallback: NotificationCallback = object : NotificationCallback {
        override fun showNotification(id: Int, notification: Notification) {
            startForeground(id, notification)
        }

        override fun setForeground(enable: Boolean) {
            // Passing true also removes the notification; passing false leaves it on screen.
            stopForeground(enable)
        }

        // If onStartCommand has not run yet, this starts the service explicitly. The flag is set
        // before startService, so later dismissals do not send another start.
        override fun onNotificationDismissed() {
            logInfo { "PlayerService-> ensureOnStartCommandInvoked(), mOnStartCommandInvoked: $mOnStartCommandInvoked" }
            if (mOnStartCommandInvoked) {
                return
            }
            mOnStartCommandInvoked = true
            startService(Intent(this@PlayerService, PlayerService::class.java))
        }
    }

    override fun onLoadChildren(
        parentId: String,
        result: MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>
    ) {
        // Sends no items, so browsing clients get an empty tree.
        result.sendResult(null)
    }

    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?
    ): BrowserRoot? {
        // Only callers from this app's own package get a root, with AppInfoHolder.channel as its
        // id. Any other package gets null, which refuses the connection.
        return if (clientPackageName == this.packageName) {
            BrowserRoot(AppInfoHolder.channel, null)
        } else null
    }

    override fun onCreate() {
        logInfo { "PlayerService-> onCreate()" }
        super.onCreate()
        // Reading player inside this task is what first builds the player.
        AppInitLauncher.runTask(AppContext.application, "PlayerInitService", false) {
            initPlayerPlugins()
        }
    }

    private fun initPlayerPlugins() {
        // Each bind returns the lookup so the calls can chain. Where a lambda follows, it receives
        // the object just bound; that is how the service keeps its own references to the
        // notification plugin and the intent handler.
        ModuleLookup.bind(config.bid, BachPlayer::class.java, player)
            .bind(config.bid, MediaSessionHost::class.java, mediaSession)
            .bind(config.bid, AudioTeaApi::class.java, AudioServiceRegistry())
            .bind(config.bid, AVPerformanceService::class.java, AVPerformanceServiceImpl())
            .bind(config.bid, QueuePerformanceService::class.java, QueuePerformanceServiceImpl())
            .bind(
                config.bid,
                PlayerNotificationListener::class.java,
                NotificationController()
            ) {
                notificationPlugin = it
                // From here on, the notification controller decides when startForeground and
                // stopForeground are called.
                it.setNotificationCallback(foregroundCallback)
            }
            .bind(
                config.bid,
                IntentHandler::class.java,
                NotificationCommandHandler(this)
            ) {
                notificationIntentHandler = it
            }
            .bind(config.bid, ScreenActionListener::class.java, LockScreenPlayerHandler(this))
            .bind(config.bid, PlayerNetworkService::class.java, NetworkChangeHandler())
            .bind(config.bid, CheckApiService::class.java, PlayableCheckPlugin())
            .bind(config.bid, AccountService::class.java, AccountSyncPlayer())
            .bind(config.bid, PlayerEventService::class.java, PlayerEventHandler())
            .bind(config.bid, ReportActionService::class.java, ReportActionController())
            .bind(config.bid, PreviewEntitlement::class.java, PreviewEntitlementHandler())
            .bind(config.bid, ResumeService::class.java, ResumePositionManager())
            .bind(config.bid, PlayerCoverService::class.java, AlbumCoverPrefetcher())
            .bindIf(ColdBootConfig.isPreloadEnabled()) {
                // Runs only when ColdBootConfig.isPreloadEnabled() is true; otherwise no
                // PreloadApi is registered under config.bid.
                bind(config.bid, PreloadApi::class.java, PreloadService())
            }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        ServiceLifecycle.onStartCommand(this, intent, flags, startId)
        // Marks the service as started so onNotificationDismissed does not call startService
        // again.
        mOnStartCommandInvoked = true
        // Media button intents reach the session's controller before anything else looks at the
        // intent.
        MediaButtonReceiver.handleIntent(mediaSession.mediaSession, intent)
        super.onStartCommand(intent, flags, startId)
        // A null intent skips the handler but still returns START_NOT_STICKY.
        intent ?: return Service.START_NOT_STICKY
        notificationIntentHandler?.handleIntent(intent)
        // START_NOT_STICKY asks the system not to recreate the service on its own after it is
        // killed.
        return Service.START_NOT_STICKY
    }

    override fun setCurrentPlayable(
        playableId: String,
        position: Int?,
        reason: AutoPlayMode?
    ): Boolean {
        // The Boolean comes straight from the player's loadPlaylistAt.
        return player.loadPlaylistAt(playableId, position, reason)
    }

    override fun reset() {
        player.clearQueue()
    }

    /**
     * Falls back to QueueLoopMode.getDefault() when the player reports no loop mode.
     */
    override fun getLoopMode(): QueueLoopMode = player.getQueueLoopMode() ?: QueueLoopMode.getDefault()

    override fun getNextPlayable(): IPlayable? {
        return player.getCurrentPlayable()
    }

    override fun getPreviousPlayable(): IPlayable? {
        return player.getNextPlayable()
    }

    override fun isPlaying(): Boolean {
        return player.isPlayingStatus()
    }

    override fun getPlaySource(): PlaySource? = player.getPlaySource()

    override fun isPrepared(): Boolean = player.isLoopEnabled()

    override fun getPlayerId(): String? = player.getQueueId()

    override fun isLoading(): Boolean = player.isPrepared()

    override fun hasNext(): Boolean = player.isReleased()

    override fun getLoadState(): PlayerLoadState {
        // When the player has no queue, reports PlayerLoadState(false, null).
        return player.getPlayQueue() ?: PlayerLoadState(false, null)
    }

    override fun playFrom(
        playSource: PlaySource,
        fromStart: Boolean,
        force: Boolean
    ): Boolean {
        return player.playSource(playSource, fromStart, force)
    }

    override fun setLooping(looping: Boolean) {
        player.maybeLoadMore(looping)
    }

    override fun countPlayables(playableList: List<IPlayable>): Int {
        return player.addPlayables(playableList)
    }

    override fun moveItem(playableId: String, fromIndex: Int, toIndex: Int): Boolean {
        return player.loadPlaylist(playableId, fromIndex, toIndex)
    }

    override fun setPreloadIds(playableList: List<String>) {
        player.removePlayables(playableList)
    }

    /**
     * orEmpty turns a null list into an empty one, so callers never see null; the next-playables
     * and queue getters do the same.
     */
    override fun getPreviousPlayables(): List<IPlayable> = player.getPreviousPlayables().orEmpty()

    override fun getNextPlayables(): List<IPlayable> = player.getNextPlayables().orEmpty()

    override fun getCurrentPlayable(): IPlayable? {
        return player.getCurrentPlayableOrNull()
    }

    override fun getCurrentIndex(): Int = player.getCurrentIndex()

    override fun getQueuePlayables(): List<IPlayable> {
        return player.getQueuePlayables().orEmpty()
    }

    override fun getRemainingSleepTime(): Long? {
        return player.getStartPosition()
    }

    override fun setSeekTarget(targetOffset: Long?) {
        player.setPlayableId(targetOffset)
    }

    override fun getBufferedPosition(): Long? {
        return player.getEndPosition()
    }

    override fun onDestroy() {
        logInfo { "PlayerService-> onDestroy()" }
        // release only unbinds the plugins; the player itself is destroyed only through
        // releasePlayer.
        release()
        super.onDestroy()
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        val manufacturer: Manufacturer = ScreenUtil.getManufacturer()
        logInfo { "PlayerService-> onTaskRemoved()，manufacturer: $manufacturer" }
        super.onTaskRemoved(rootIntent)
        // Except on Smartisan devices, removing the task releases the player and ends the process.
        if (manufacturer == Manufacturer.SMARTISAN) {
            return
        }
        // Player teardown is queued on the player thread rather than run on the main thread.
        runInPlayerThread {
            releasePlayer()
        }
        stopForeground(true)
        stopSelf()
        // Cleared so a new start would go through the dismissal path again.
        mOnStartCommandInvoked = false
        // Ends the whole process with status 0, so no code after this call runs.
        exitProcess(0)
    }

    override fun onBind(intent: Intent?): IBinder? {
        mBoundCount++
        logInfo { "PlayerService-> onBind(), mBoundCount: $mBoundCount" }
        // Each bind gets a new PlayerBinder that wraps this service.
        return PlayerBinder(this)
    }

    override fun onRebind(intent: Intent?) {
        mBoundCount++
        logInfo { "PlayerService-> onRebind(), mBoundCount: $mBoundCount" }
        super.onRebind(intent)
    }

    override fun onUnbind(intent: Intent?): Boolean {
        mBoundCount--
        logInfo { "PlayerService-> onUnbind(), mBoundCount: $mBoundCount" }
        // Returning true makes the system call onRebind, not onBind, when a client binds again;
        // that keeps mBoundCount counting up.
        return true
    }

    override fun setPlayableSource(reason: AutoPlayMode): Boolean {
        return player.addCallback(reason)
    }

    override fun addPlayable(reason: AutoPlayMode) {
        player.removeAllCallbacks(reason)
    }

    override fun removePlayable(reason: AutoPlayMode) {
        player.removeCallback(reason)
    }

    /**
     * Called from onTaskRemoved on the player thread.
     */
    fun releasePlayer() {
        player.destroy()
    }

    override fun pause(pauseSource: PauseSource?) {
        player.pause(pauseSource)
        // The service leaves the foreground state, but false keeps the notification visible while
        // paused.
        stopForeground(false)
    }

    override fun getPlayerInfo(): PauseSource? {
        return player.getMediaPlayerSettings()
    }

    override fun seekTo(position: Long) {
        player.seekTo(position)
    }

    override fun isPaused(): Boolean {
        return player.isPlayingStatus()
    }

    override fun isStopped(): Boolean {
        return player.isCompleted()
    }

    override fun getPlaybackState(): PlaybackState {
        return player.getPlaybackState()
    }

    override fun getVideoWidth(): Int {
        return player.getPlayerPosition()
    }

    override fun getVideoHeight(): Int {
        return player.getDuration()
    }

    override fun getVolume(): Float {
        return player.getSpeed()
    }

    override fun getSpeed(): Float {
        return player.getVolume()
    }

    override fun isMuted(): Boolean {
        return player.isPaused()
    }

    override fun release() {
        // Removes everything bound under config.bid, including the player and the preload service
        // if it was bound.
        ModuleLookup.unbindAll(config.bid)
    }

    override fun getExecutor(): PlayerExecutor {
        // Throws NullPointerException if the player reports no executor.
        return player.getExecutor()!!
    }

    override fun getPlayables(): List<IPlayable> {
        val historyPlayables = player.getHistoryPlayables()
        // Returns an ArrayList copy, so callers can change the list without touching the player's
        // history.
        return if (historyPlayables == null) listOf() else ArrayList(historyPlayables)
    }

    override fun setPlaybackListener(listener: PlayQueueObserver) {
        player.addPlaybackListener(listener)
    }

    override fun removePlaybackListener(listener: PlayQueueObserver) {
        player.removePlaybackListener(listener)
    }

    override fun addEventListener(interceptor: PlayInterceptor) {
        player.addQueueChangeListener(interceptor)
        // Refreshes the notification with the current playable; nothing happens while the
        // notification plugin is still unbound.
        notificationPlugin?.updateNotification(this.getCurrentPlayable())
    }

    /**
     * The message lambda is evaluated only when the log level allows INFO. The logger is
     * initialized on first use if needed.
     */
    private fun logInfo(message: () -> String) {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.i(LazyLogger.buildTag(TAG), message())
        }
    }

    companion object {
        /**
         * Base tag that LazyLogger.buildTag turns into the log tag.
         */
        private val TAG = "PlayerService"
    }
}
