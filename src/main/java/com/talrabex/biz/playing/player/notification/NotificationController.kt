/*
 * Keeps the playback notification in step with the player. Playback, queue, loading, error, cover
 * and collect-state events all end in pushNotification, which builds the notification on the
 * player executor and then posts it or hands it to the callback. The companion flag is set by
 * pushNotification, cleared by cancel, and also writable through setActive; updateNotification
 * does nothing while it is false. Each push disposes the previous pending build, so bursts of
 * events collapse into the latest one. The presenter is created lazily on first use.
 */
package com.talrabex.biz.playing.player.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import com.bytedance.services.apm.api.ApmReporter
import com.talrabex.biz.playing.player.mediasession.host.MediaSessionHost
import com.talrabex.biz.playing.player.notification.strategy.NotificationStrategyFactory
import com.talrabex.biz.playing.player.service.PlayerServiceProvider
import com.talrabex.common.account.AccountListener
import com.talrabex.common.account.AccountManager
import com.talrabex.common.account.AccountState
import com.talrabex.common.arch.navigation.ActivityStackTracker
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.arch.rxjava.ValueHolder
import com.talrabex.common.arch.sync.CollectState
import com.talrabex.common.arch.sync.TrackCollectSync
import com.talrabex.common.arch.sync.collectSync
import com.talrabex.common.arch.sync.getCollectState
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.player.LoadingState
import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.PlaybackState
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.sync.StateListener
import com.talrabex.common.util.AppContext
import com.ss.android.agilelogger.ALog
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class NotificationController : PlayerServiceProvider(), PlayerNotificationListener {
    companion object {
        /**
         * Volatile makes a write on one thread visible to reads on other threads; the flag lives
         * in the companion, so every instance shares it.
         */
        @Volatile
        private var notificationActive = false

        fun setActive(active: Boolean) {
            notificationActive = active
        }

        fun isActive(): Boolean = notificationActive
    }

    /**
     * Notification 监听，需填写 [setNotificationCallback].
     * */
    private var listener: NotificationCallback? = null

    private val notificationStore by lazy {
        NotificationStrategyFactory.createStrategy()
    }

    /**
     * The cover listener reposts to the executor, so a cover that finishes loading only refreshes
     * the notification if its playable is still current. The media session token is read once,
     * when the presenter is first created; if no MediaSessionHost is available then, a null token
     * is passed for the presenter's whole life.
     */
    private val lazyPresenter = lazy {
        object : PlayingNotificationFactory.CoverUpdateListener {
            override fun onCoverUpdated(playable: IPlayable?) {
                getPlayerService()?.getExecutor()?.post2(Runnable {
                    refreshIfCurrent(playable)
                })
            }
        }.let {
            PlayingNotificationFactory(
                    AppContext.application,
                    it,
                    mediaSession?.sessionToken,
                    notificationStore
            )
        }
    }
    /**
     * First access from any path (markCoverNeedsUpdate, createNotification, cancelCoverLoad,
     * getCoverBitmap) builds the presenter.
     */
    private val notificationPresenter by lazyPresenter

    private var notificationManager: NotificationManager? = null
    private var notificationDisposable: Disposable? = null

    /**
     * Only the track ids are used; the CollectState values are ignored, and the current track is
     * refreshed if its id appears.
     */
    private val syncListener: StateListener<CollectState> = object : StateListener<CollectState> {
        override fun onStatesChanged(states: List<Pair<String, CollectState>>) {
            refreshForRemovedTracks(states.map { it.first })
        }
    }

    /**
     * syncManager reads collectSync on every access, so this registers syncListener with whatever
     * instance is current when the account state changes.
     */
    private val accountListener: AccountListener = object : AccountListener {
        override fun onStateChanged(state: AccountState) {
            syncManager?.addListener(syncListener)
        }
    }

    /**
     * Playback and loading changes call pushNotification directly, bypassing the active flag, so
     * they can bring the notification back after cancel. Queue, playing and error changes go
     * through updateNotification and do nothing while inactive.
     */
    override fun onPlaybackStateChanged(playable: IPlayable, state: PlaybackState) {
        pushNotification(playable)
    }

    override fun setNotificationCallback(listener: NotificationCallback) {
        this@NotificationController.listener = listener
    }

    override fun onQueueChanged() {
        updateNotification(getPlayerService()?.getCurrentPlayableOrNull())
    }

    override fun onPlayingChanged(playable: IPlayable, playWhenReady: Boolean, isPlayingStatus: Boolean) {
        updateNotification(playable)
    }

    override fun onLoadingStateChanged(playable: IPlayable, loadingState: LoadingState) {
        pushNotification(playable)
    }

    override fun onPlayableAdded(playable: IPlayable?) {
        // The cover is marked stale before the refresh, so the refresh works with a cover that
        // needs updating.
        notificationPresenter.markCoverNeedsUpdate()
        updateNotification(playable)
    }

    override fun onLoadError(loading: Boolean, playSource: PlaySource, throwable: Throwable) {
        updateNotification(getPlayerService()?.getCurrentPlayableOrNull())
    }

    /**
     * 刷新移除的歌曲 [collectTracks] 通知栏. 如果当前歌曲在其中，则刷新通知栏.
     * */
    private fun refreshForRemovedTracks(collectTracks: List<String>) {
        getPlayerService()?.apply {
            // The check runs on the executor and reads the current playable there. For example,
            // with ids ["a","b"] and a current track with id "b", the notification is updated;
            // non-track playables are ignored.
            getExecutor()?.post3 {
                val track = getCurrentPlayableOrNull() as? TrackPlayable
                if (track != null && collectTracks.contains(track.track.id)) {
                    updateNotification(track)
                }
            }
        }
    }

    private val syncManager: TrackCollectSync?
        get() = collectSync

    /**
     * 触发 Notification 更新
     *
     * @param playable 需要更新的 Playable
     */
    override fun updateNotification(playable: IPlayable?) {
        if (!notificationActive) return
        pushNotification(playable)
    }

    /**
     * This only stops the cover load, notifies the callback, clears the flag and drops any pending
     * build; it does not call NotificationManager.cancel itself.
     */
    fun cancel() {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.init()
            }
            ALog.i(LazyLogger.buildTag("tag_notification"), "NotificationController-> cancel()")
        }
        notificationPresenter.cancelCoverLoad()
        listener?.setForeground(true)
        notificationActive = false
        notificationDisposable?.dispose()
    }

    override fun onCreate(bid: String) {
        super<PlayerServiceProvider>.onCreate(bid)
        syncManager?.addListener(syncListener)
        AccountManager.addListener(accountListener)
        getPlayerService()?.let {
            it.addPlaybackListener(this)
        }
    }

    /**
     * listener is cleared before cancel, so cancel's setForeground call finds no callback and does
     * nothing.
     */
    override fun onDestroy() {
        super<PlayerServiceProvider>.onDestroy()
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.init()
            }
            ALog.i(LazyLogger.buildTag("tag_notification"), "NotificationController-> onDestroy()")
        }
        syncManager?.removeListener(syncListener)
        AccountManager.removeListener(accountListener)
        listener = null
        cancel()
    }

    private val mediaSession: MediaSessionHost?
        get() = getService(MediaSessionHost::class.java)

    private fun updateMediaSession(playable: IPlayable?, artWork: Bitmap?) {
        mediaSession?.updateArtwork(playable, artWork)
        // When the app is in the foreground, the callback is also told the notification was
        // dismissed.
        if (ActivityStackTracker.inForeground) {
            listener?.onNotificationDismissed()
        }
    }

    /**
     * The flag is set before anything is built, so even a removal push leaves it true until
     * handleNotificationLoadSuccess calls cancel.
     */
    private fun pushNotification(playable: IPlayable?) {
        // 标记当前的状态为 Notification 展示
        notificationActive = true

        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.init()
            }
            ALog.i(LazyLogger.buildTag("tag_notification"), "NotificationController-> pushNotification(), playable: $playable")
        }
        // For example, two pushes 100 ms apart: the first is still inside its 150 ms delay when it
        // is disposed, so only the second builds a notification.
        notificationDisposable?.dispose()

        // Without a player service or executor, nothing is scheduled; the old subscription has
        // already been disposed.
        getPlayerService()?.getExecutor()?.let { executor ->
            // Build the notification after a short delay, or emit an empty holder when it should be removed
            notificationDisposable = (if (playable != null && !playable.shouldRemoveNotification()) {
                // ValueHolder wraps the result, which may be null, because RxJava 2 streams cannot
                // emit null. Errors from either branch go to PushFailureLogger.
                Observable.just(playable)
                        .delay(150L, TimeUnit.MILLISECONDS)
                        .observeOn(executor.getScheduler())
                        .map {
                            ValueHolder<Notification?>(createNotification(it))
                        }
            } else {
                // The removal path emits at once, without the delay.
                Observable.just(ValueHolder<Notification?>(null))
            })
                    .observeOn(executor.getScheduler())
                    .subscribe({ holder ->
                        handleNotificationLoadSuccess(playable, holder)
                    }, PushFailureLogger)
        }
    }

    private fun handleNotificationLoadSuccess(playable: IPlayable?, holder: ValueHolder<Notification?>) {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.init()
            }
            ALog.d(LazyLogger.buildTag("tag_notification"), "NotificationController-> handleNotificationLoadSuccess(), " +
                    "playable: $playable, " +
                    "notification is null: ${holder.value == null}")
        }
        // A null result cancels and clears the artwork. Otherwise, if the service exists and is
        // not playing, the notification is posted directly. If it is playing, or the service is
        // missing, it goes to the callback. In both cases the media session gets the presenter's
        // cover.
        holder.value.let { notification ->
            if (notification == null) {
                cancel()
                updateMediaSession(playable, null)
            } else {
                val playService = getPlayerService()
                if (playService != null && !playService.isPlayingStatus()) {
                    postNotificationUpdate(notification)
                } else {
                    showNotification(notification)
                }

                updateMediaSession(playable, notificationPresenter.getCoverBitmap())
            }
        }
    }

    /**
     * Only a TrackPlayable yields a notification; any other type returns null, which makes
     * handleNotificationLoadSuccess cancel. Service state defaults to false when no service is
     * available.
     */
    private fun createNotification(playable: IPlayable?): Notification? {
        var notification: Notification? = null
        if (playable == null) return notification
        val isPlayingStatus = getPlayerService()?.isPlayingStatus() ?: false
        when (playable) {
            is TrackPlayable -> {
                val notifData = PlayingNotificationFactory.NotificationParams(
                        playable,
                        isPlayingStatus,
                        getPlayerService()?.isPrepared() ?: false,
                        getPlayerService()?.isReleased() ?: false,
                        getPlayerService()?.isMuted() ?: false,
                        playable.track.getCollectState().isCollected,
                        AccountManager.isLoggedIn(),
                        1
                )
                notification = notificationPresenter.createNotification(notifData)
            }
        }
        return notification
    }

    private fun postNotificationUpdate(notification: Notification?) {
        // Exceptions and OutOfMemoryError are reported here and do not reach the subscribe error
        // handler.
        try {
            // This is the same id that showNotification passes to the callback.
            getNotificationManager().notify(1819635297, notification)
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.init()
                }
                ALog.i(LazyLogger.buildTag("tag_notification"), "NotificationController-> updateNotification()")
            }
        } catch (e: Exception) {
            ApmReporter.reportException(e, "updateNotification")
        } catch (e: OutOfMemoryError) {
            ApmReporter.reportException(e, "updateNotification")
        }
    }

    private fun showNotification(notification: Notification?) {
        // A null notification is ignored; otherwise the callback receives the id and the
        // notification.
        notification?.let {
            getNotificationManager().let { nm ->
                listener?.showNotification(1819635297, notification)
            }
        }
    }

    /**
     * The manager is cached after the first call. On Android O and above, the same call also
     * creates the low-importance "PLAY_SERVICE" channel with no sound and no vibration, visible on
     * the lock screen.
     */
    private fun getNotificationManager(): NotificationManager {
        notificationManager?.let {
            return it
        }
        val context = AppContext.application
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                    "PLAY_SERVICE", "PLAY_SERVICE_CHANNEL",
                    NotificationManager.IMPORTANCE_LOW
            )
            channel.setSound(null, null)
            channel.enableVibration(false)
            channel.vibrationPattern = null
            channel.description = "PLAY_SERVICE"
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            nm.createNotificationChannel(channel)
        }
        notificationManager = nm
        return nm
    }

    /**
     * 检查并刷新当前歌曲的通知栏
     * */
    private fun refreshIfCurrent(playable: IPlayable?) {
        // Playables are compared with equals. For example, a cover that finishes loading for a
        // track the user has already skipped is dropped here.
        if (playable != getPlayerService()?.getCurrentPlayableOrNull()) {
            return
        }

        updateNotification(playable)
    }
}
