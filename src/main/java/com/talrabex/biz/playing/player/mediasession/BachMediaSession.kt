/*
 * Wraps a MediaSessionCompat that links the player to system media controls, and feeds commands
 * back into the player from that session, from audio-becoming-noisy broadcasts and from screen on,
 * off and unlock broadcasts. Construction builds the session, installs BachMediaSessionCallback
 * and registers two receivers; onDestroy unregisters them and releases the session, so it must be
 * the last call. Incoming commands become player calls queued through post3 on the player's
 * executor, usually with the player looked up again when the block runs. Outgoing data flows
 * through updateArtwork, which publishes title, album, artist and artwork metadata and then a
 * playback state whose allowed actions depend on whether the player is paused. Each method and
 * custom getter first asks PatchProxy.proxy whether a redirect handles the call and, if so,
 * returns that result instead of running its body.
 */
package com.talrabex.biz.playing.player.mediasession

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.media.AudioManager
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer
import com.talrabex.biz.playing.getAuthor
import com.talrabex.biz.playing.getMediaSessionSubTitle
import com.talrabex.biz.playing.getTitle
import com.talrabex.biz.playing.player.BachMediaButtonReceiver
import com.talrabex.biz.playing.player.bach.api.BachPlayer
import com.talrabex.biz.playing.player.entitlement.PlaybackEntitlement
import com.talrabex.biz.playing.player.lock_screen.listener.ScreenActionListener
import com.talrabex.biz.playing.player.mediasession.host.MediaSessionHost
import com.talrabex.biz.playing.player.service.PlayerServiceProvider
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.player.media_player.AutoPlayMode
import com.talrabex.common.player.media_player.PauseSource
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.util.AppContext
import com.talrabex.common.util.Manufacturer
import com.talrabex.common.util.ScreenUtil
import com.ss.android.agilelogger.ALog
import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Proxy
import me.ele.lancet.base.annotations.Skip
import me.ele.lancet.base.annotations.TargetClass

/**
 * Extends PlayerServiceProvider and implements MediaSessionHost, which is why sessionToken,
 * updateArtwork and onDestroy are overrides.
 */
class BachMediaSession : PlayerServiceProvider(), MediaSessionHost {

    companion object {
        /**
         * Shared by every PatchProxy.proxy guard in BachMediaSession and its companion; each
         * nested class keeps a separate field of its own.
         */
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null

        @Proxy("registerReceiver")
        @TargetClass("android.content.Context", scope = Scope.ALL_SELF)
        @Skip("com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer")
        @JvmStatic
        fun registerReceiverSafely(ctx: Context, receiver: BroadcastReceiver, intentFilter: IntentFilter): Intent? {
            val result = PatchProxy.proxy(arrayOf(ctx, receiver, intentFilter), null, quickRedirect, true, 11586)
            if (result.isSupported) {
                return result.result as Intent?
            }
            return try {
                ctx.registerReceiver(receiver, intentFilter)
            } catch (e: Exception) {
                if (ReceiverRegisterCrashOptimizer.fixedOpen()) {
                    ReceiverRegisterCrashOptimizer.registerReceiver(receiver, intentFilter)
                } else {
                    throw e
                }
            }

        }

        /**
         * Returns the player behind getPlayerService, or null; the callbacks call it again inside
         * posted blocks so they act on the player that exists when the block runs.
         */
        private fun playerOf(session: BachMediaSession): BachPlayer? {
            val result = PatchProxy.proxy(arrayOf(session), null, quickRedirect, true, 11581)
            if (result.isSupported) {
                return result.result as BachPlayer?
            }
            return session.getPlayerService()
        }

        /**
         * Lets the session callback seek through the private seekTo, so preview clamping applies.
         */
        private fun seekPlayer(session: BachMediaSession, position: Long) {
            if (PatchProxy.proxy(arrayOf(session, position), null, quickRedirect, true, 11582).isSupported) {
                return
            }
            session.seekTo(position)
        }

        /**
         * Returns the current lock screen listener, which may be null.
         */
        private fun lockScreenOf(session: BachMediaSession): ScreenActionListener? {
            val result = PatchProxy.proxy(arrayOf(session), null, quickRedirect, true, 11585)
            if (result.isSupported) {
                return result.result as ScreenActionListener?
            }
            return session.lockScreenController
        }
    }

    /**
     * The application context, so the session and both receivers are bound to the process rather
     * than to an activity.
     */
    private val context: Context = AppContext.application

    /**
     * Assigned only in initMediaSession, run from the init block; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mMediaSessionCompat: MediaSessionCompat

    /**
     * Reads the lateinit field, so like sessionToken it must not be used before construction
     * finishes.
     */
    val mediaSession: MediaSessionCompat
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 11589)
            if (result.isSupported) {
                return result.result as MediaSessionCompat
            }
            return mMediaSessionCompat
        }

    override val sessionToken: MediaSessionCompat.Token
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 11597)
            if (result.isSupported) {
                return result.result as MediaSessionCompat.Token
            }
            return mMediaSessionCompat.sessionToken
        }

    /**
     * Reused by every updatePlaybackState call; setActions and setState overwrite its values each
     * time before build.
     */
    private val playbackStateBuilder = PlaybackStateCompat.Builder()

    /**
     * Both receivers and the callback must stay declared above the init block, because Kotlin runs
     * property initializers and init blocks in source order and init uses them.
     */
    private val noisyReceiver = NoisyReceiver(this)
    private val screenStateReceiver = ScreenStateReceiver(this)

    private val callback = BachMediaSessionCallback(this)
    /**
     * Looked up through getService on every access rather than cached, so the listener in force at
     * broadcast time is used.
     */
    private val lockScreenController: ScreenActionListener?
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 11601)
            if (result.isSupported) {
                return result.result as ScreenActionListener?
            }
            return getService(ScreenActionListener::class.java)
        }

    /**
     * initMediaSession runs first so mMediaSessionCompat is set before anything reads it; both
     * registrations are undone in onDestroy.
     */
    init {
        initMediaSession()
        registerNoisyReceiver()
        registerScreenStateReceiver()
    }

    private fun initMediaSession() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 11590).isSupported) {
            return
        }
        val mediaButtonReceiver = ComponentName(context, BachMediaButtonReceiver::class.java)
        // If the constructor throws a NullPointerException, the exception is passed to a_2.a with
        // the tag_notification label and the same constructor is called once more; a failure on
        // that second call is not caught and escapes the BachMediaSession constructor.
        val mediaSessionCompat = try {
            MediaSessionCompat(context, "Tag", mediaButtonReceiver, null)
        } catch (e: NullPointerException) {
            com.bytedance.services.apm.api.a_2.a(e, "tag_notification")
            MediaSessionCompat(context, "Tag", mediaButtonReceiver, null)
        }
        this.mMediaSessionCompat = mediaSessionCompat
        mediaSessionCompat.setCallback(callback)
        // These flags ask the session to receive hardware media keys and transport-control
        // commands through callback.
        mediaSessionCompat.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS)

        // Sets an ACTION_MEDIA_BUTTON broadcast aimed at androidx MediaButtonReceiver, request
        // code 0, as the session's media-button receiver.
        val mediaButtonIntent = Intent(Intent.ACTION_MEDIA_BUTTON)
        mediaButtonIntent.setClass(context, androidx.media.session.MediaButtonReceiver::class.java)
        val pendingIntent = PendingIntent.getBroadcast(context, 0, mediaButtonIntent, 0)
        mediaSessionCompat.setMediaButtonReceiver(pendingIntent)

        // Publishes an initial state at once; with no player service this is STATE_STOPPED with
        // only the five base actions.
        updatePlaybackState()
    }


    private fun registerNoisyReceiver() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 11588).isSupported) {
            return
        }
        val filter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
        // The noisy broadcast fires when audio is about to move to the speaker, such as on
        // headphone unplug; NoisyReceiver pauses on it.
        BachMediaSession.registerReceiverSafely(context, noisyReceiver, filter)
    }

    private fun registerScreenStateReceiver() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 11596).isSupported) {
            return
        }
        // One filter covers screen on, screen off and user present; ScreenStateReceiver forwards
        // whichever action arrives.
        IntentFilter(Intent.ACTION_SCREEN_ON).apply {
            addAction(Intent.ACTION_SCREEN_OFF)
            addAction(Intent.ACTION_USER_PRESENT)
            BachMediaSession.registerReceiverSafely(context, screenStateReceiver, this)
        }
    }

    /**
     * Marks the session active at once on the calling thread, then queues addCallback(reason).
     * With no player service nothing is queued, yet the session stays active; a player gone when
     * the block runs makes it a no-op.
     */
    fun activateForReason(reason: AutoPlayMode) {
        if (PatchProxy.proxy(arrayOf(reason), this, quickRedirect, false, 11598).isSupported) {
            return
        }
        mMediaSessionCompat.setActive(true)
        getPlayerService()?.getExecutor()?.post3 {
            BachMediaSession.playerOf(this)?.addCallback(reason)
        }
    }

    /**
     * The only command sent is pause. reason is null from NoisyReceiver and
     * PauseSource.MediaSession from the session callback, and is passed to pause unchanged.
     */
    fun notifyPlayerCommand(reason: PauseSource? = null) {
        if (PatchProxy.proxy(arrayOf(reason), this, quickRedirect, false, 11594).isSupported) {
            return
        }
        getPlayerService()?.getExecutor()?.post3 {
            BachMediaSession.playerOf(this)?.pause(reason)
        }
    }

    /**
     * Clamps seeks to the preview window when the current playable is a preview. With preview
     * start 30000 and end 60000: 10000 seeks to 30000, 45000 seeks to 45000, and 70000 while
     * playing seeks nowhere and calls removeCallback(AutoPlayMode.PreviewEnd), while not playing
     * seeks to 60000.
     */
    private fun seekTo(position: Long) {
        if (PatchProxy.proxy(arrayOf(position), this, quickRedirect, false, 11591).isSupported) {
            return
        }
        // Unlike the other commands, the player captured here is reused inside the block instead
        // of being looked up again.
        val player = getPlayerService() ?: return
        player.getExecutor()?.post3 {
            val playable = player.getCurrentPlayableOrNull()
            if (playable != null && PlaybackEntitlement.isPreview(playable)) {
                val track = playable as? TrackPlayable
                val start = track?.track?.preview?.start
                val stop = track?.track?.preview?.getEnd()
                // A preview that isn't a TrackPlayable, or whose track lacks a preview start or
                // end, gets an unclamped seek.
                if (start == null || stop == null) {
                    player.seekTo(position)
                } else {
                    //进度在预览区间内，播放预览部分转到指定进度
                    if (position < start) {
                        player.seekTo(start)
                    } else if (position > stop) { //进度在预览区外
                        if (player.isPlayingStatus()) {
                            player.removeCallback(AutoPlayMode.PreviewEnd)
                        } else {
                            player.seekTo(stop)
                        }
                    } else {
                        player.seekTo(position)
                    }
                }
            } else {
                player.seekTo(position)
            }
        }
    }

    /**
     * Rebuilds metadata from playableInfo and bitmap, then republishes the playback state from the
     * player's status at call time.
     */
    override fun updateArtwork(playableInfo: IPlayable?, bitmap: Bitmap?) {
        if (PatchProxy.proxy(arrayOf(playableInfo, bitmap), this, quickRedirect, false, 11583).isSupported) {
            return
        }
        updateMetadata(playableInfo, bitmap)
        updatePlaybackState()
    }

    private fun updatePlaybackState() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 11584).isSupported) {
            return
        }
        // Playing gives STATE_PLAYING; buffering or completed gives STATE_PAUSED; anything else,
        // or no player service, gives STATE_STOPPED. A completed track thus shows as paused.
        val state = getPlayerService()?.let {
            when {
                it.isPlayingStatus() -> PlaybackStateCompat.STATE_PLAYING
                it.isBuffering() || it.isCompleted() -> PlaybackStateCompat.STATE_PAUSED
                else -> PlaybackStateCompat.STATE_STOPPED
            }
        } ?: PlaybackStateCompat.STATE_STOPPED

        //Handle some action on BachMediaSession
        val baseAction = PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_PLAY or
            PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
            PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
        // ACTION_SEEK_TO is offered only while isPaused() returns true; with no service, or
        // isPaused() false, only the five base actions are set.
        val action = if (getPlayerService()?.isPaused() == true) {
            baseAction or PlaybackStateCompat.ACTION_SEEK_TO
        } else {
            baseAction
        }
        playbackStateBuilder.setActions(action)

        val playbackTime = getPlayerService()?.getDuration()?.toLong() ?: 0L
        // Speed is fixed at 1.0f; this setState overload stamps the update time with the current
        // elapsed realtime.
        playbackStateBuilder.setState(state, playbackTime, 1.0f)

        mMediaSessionCompat.setPlaybackState(playbackStateBuilder.build())
        // Logs only at DEBUG or finer; the logger is initialized lazily the first time a message
        // passes the level check.
        if (LazyLogger.logLevel <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.buildTag("tag_notification"), "BachMediaSession-> updatePlaybackState(), playbackTime: $playbackTime")
        }
    }

    private fun updateMetadata(playableInfo: IPlayable?, largeIcon: Bitmap?) {
        if (PatchProxy.proxy(arrayOf(playableInfo, largeIcon), this, quickRedirect, false, 11580).isSupported) {
            return
        }
        val trackDuration = getPlayerService()?.getPlayerPosition()?.toLong() ?: 0L
        // Each text field falls back to the empty string when playableInfo is null; the album key
        // is filled from getMediaSessionSubTitle.
        val metaData = MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE
                , playableInfo?.let { it.getTitle()
                } ?: ""
            )
            .putString(MediaMetadataCompat.METADATA_KEY_ALBUM
                , playableInfo?.let { it.getMediaSessionSubTitle()
                } ?: ""
            )
            .putString(MediaMetadataCompat.METADATA_KEY_ARTIST
                , playableInfo?.let { it.getAuthor()
                } ?: ""
            )
            .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, trackDuration)

        // Artwork is attached only when a bitmap is given and ScreenUtil reports Manufacturer.MI;
        // elsewhere the metadata has no artwork even with a bitmap.
        if (largeIcon != null) {
            if (ScreenUtil.getManufacturer() == Manufacturer.MI) {
                metaData.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, largeIcon)
            }
        }
        mMediaSessionCompat.setMetadata(metaData.build())

        if (LazyLogger.logLevel <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.buildTag("tag_notification"),
                "BachMediaSession-> updateMetadata(), trackDuration: $trackDuration")
        }
    }

    /**
     * Runs the provider teardown first, then unregisters both receivers and releases the session.
     * A second call would make unregisterReceiver throw, since the receivers are no longer
     * registered.
     */
    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 11600).isSupported) {
            return
        }
        super<PlayerServiceProvider>.onDestroy()
        context.unregisterReceiver(noisyReceiver)
        context.unregisterReceiver(screenStateReceiver)

        mMediaSessionCompat.release()
    }

    /**
     * Forwards raw action strings to the lock screen listener looked up at broadcast time.
     */
    class ScreenStateReceiver(private val session: BachMediaSession) : android.content.BroadcastReceiver() {
        companion object {
            @JvmField
            var quickRedirect: ChangeQuickRedirect? = null
        }

        override fun onReceive(context: Context?, intent: Intent?) {
            if (PatchProxy.proxy(arrayOf(context, intent), this, quickRedirect, false, 11576).isSupported) {
                return
            }
            // A null intent or action, or no listener, makes the broadcast a no-op.
            intent?.action?.run {
                BachMediaSession.lockScreenOf(session)?.onScreenAction(this)
            }
        }
    }

    /**
     * Pauses playback on the noisy broadcast, passing no pause source.
     */
    class NoisyReceiver(private val session: BachMediaSession) : android.content.BroadcastReceiver() {
        companion object {
            @JvmField
            var quickRedirect: ChangeQuickRedirect? = null
        }

        override fun onReceive(context: Context?, intent: Intent?) {
            if (PatchProxy.proxy(arrayOf(context, intent), this, quickRedirect, false, 11575).isSupported) {
                return
            }
            session.notifyPlayerCommand()
        }
    }

    /**
     * Turns session commands into player calls; each handler logs at INFO, then goes through
     * BachMediaSession helpers or posts straight to the player's executor.
     */
    class BachMediaSessionCallback(private val session: BachMediaSession) : MediaSessionCompat.Callback() {
        companion object {
            @JvmField
            var quickRedirect: ChangeQuickRedirect? = null
        }

        override fun onPlay() {
            if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 11572).isSupported) {
                return
            }
            if (LazyLogger.logLevel <= LazyLogger.LogLevel.INFO) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                ALog.i(LazyLogger.buildTag("tag_notification"), "BachMediaSession-> onPlay()")
            }
            super.onPlay()
            // Marks the session active and queues addCallback with AutoPlayMode.MediaSession.
            session.activateForReason(AutoPlayMode.MediaSession)
        }

        override fun onPause() {
            if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 11571).isSupported) {
                return
            }
            if (LazyLogger.logLevel <= LazyLogger.LogLevel.INFO) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                ALog.i(LazyLogger.buildTag("tag_notification"), "BachMediaSession-> onPause()")
            }
            super.onPause()
            session.notifyPlayerCommand(PauseSource.MediaSession)
        }

        override fun onStop() {
            if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 11568).isSupported) {
                return
            }
            if (LazyLogger.logLevel <= LazyLogger.LogLevel.INFO) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                ALog.i(LazyLogger.buildTag("tag_notification"), "BachMediaSession-> onStop()")
            }
            super.onStop()
            // The player is fetched once to find the executor and again inside the block, so stop
            // reaches the player current at run time.
            playerOf(session)?.getExecutor()?.post3 {
                playerOf(session)?.stop()
            }
        }

        override fun onSeekTo(pos: Long) {
            if (PatchProxy.proxy(arrayOf(pos), this, quickRedirect, false, 11569).isSupported) {
                return
            }
            if (LazyLogger.logLevel <= LazyLogger.LogLevel.INFO) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                ALog.i(LazyLogger.buildTag("tag_notification"), "BachMediaSession-> onSeekTo(), pos: $pos")
            }
            // super.onSeekTo is not called; the seek goes through BachMediaSession.seekTo so
            // preview bounds apply.
            seekPlayer(session, pos)
        }

        override fun onSkipToNext() {
            if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 11570).isSupported) {
                return
            }
            if (LazyLogger.logLevel <= LazyLogger.LogLevel.INFO) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                ALog.i(LazyLogger.buildTag("tag_notification"), "BachMediaSession-> onSkipToNext()")
            }
            super.onSkipToNext()
            // Next calls removeCallback(AutoPlayMode.MediaSession), while previous below calls
            // removeAllCallbacks(AutoPlayMode.SkipToPrevious); the two paths differ in both method
            // and mode.
            playerOf(session)?.getExecutor()?.post3 { playerOf(session)?.removeCallback(AutoPlayMode.MediaSession) }
        }

        override fun onSkipToPrevious() {
            if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 11574).isSupported) {
                return
            }
            if (LazyLogger.logLevel <= LazyLogger.LogLevel.INFO) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                ALog.i(LazyLogger.buildTag("tag_notification"), "BachMediaSession-> onSkipToPrevious")
            }
            super.onSkipToPrevious()
            playerOf(session)?.getExecutor()?.post3 {
                playerOf(session)?.removeAllCallbacks(AutoPlayMode.SkipToPrevious)
            }
        }

        /**
         * The base implementation maps the key to onPlay, onPause, onSkipToNext and the other
         * handlers here; the when block below only logs and does not change that dispatch.
         */
        override fun onMediaButtonEvent(mediaButtonEvent: Intent): Boolean {
            val result = PatchProxy.proxy(arrayOf(mediaButtonEvent), this, quickRedirect, false, 11573)
            if (result.isSupported) {
                return result.result as Boolean
            }
            if (LazyLogger.logLevel <= LazyLogger.LogLevel.INFO) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                ALog.i(LazyLogger.buildTag("tag_notification"), "BachMediaSession-> onMediaButtonEvent")
            }
            // An intent without EXTRA_KEY_EVENT returns false as unhandled, and the base
            // implementation is not consulted.
            val keyEvent = mediaButtonEvent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
                ?: return false
            // Keys not listed are not logged but still reach super below.
            when (keyEvent.keyCode) {
                KeyEvent.KEYCODE_HEADSETHOOK -> {
                    if (LazyLogger.logLevel <= LazyLogger.LogLevel.INFO) {
                        if (!LazyLogger.isInitialized()) {
                            LazyLogger.initialize()
                        }
                        ALog.i(LazyLogger.buildTag("tag_notification"), "KEYCODE_HEADSETHOOK")
                    }
                }
                KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                    if (LazyLogger.logLevel <= LazyLogger.LogLevel.INFO) {
                        if (!LazyLogger.isInitialized()) {
                            LazyLogger.initialize()
                        }
                        ALog.i(LazyLogger.buildTag("tag_notification"), "KEYCODE_MEDIA_PLAY_PAUSE")
                    }
                }
                KeyEvent.KEYCODE_MEDIA_STOP -> {
                    if (LazyLogger.logLevel <= LazyLogger.LogLevel.INFO) {
                        if (!LazyLogger.isInitialized()) {
                            LazyLogger.initialize()
                        }
                        ALog.i(LazyLogger.buildTag("tag_notification"), "KEYCODE_MEDIA_STOP")
                    }
                }
                KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                    if (LazyLogger.logLevel <= LazyLogger.LogLevel.INFO) {
                        if (!LazyLogger.isInitialized()) {
                            LazyLogger.initialize()
                        }
                        ALog.i(LazyLogger.buildTag("tag_notification"), "KEYCODE_MEDIA_PAUSE")
                    }
                }
                KeyEvent.KEYCODE_MEDIA_PLAY -> {
                    if (LazyLogger.logLevel <= LazyLogger.LogLevel.INFO) {
                        if (!LazyLogger.isInitialized()) {
                            LazyLogger.initialize()
                        }
                        ALog.i(LazyLogger.buildTag("tag_notification"), "KEYCODE_MEDIA_PLAY")
                    }
                }
                KeyEvent.KEYCODE_MEDIA_PREVIOUS -> {
                    if (LazyLogger.logLevel <= LazyLogger.LogLevel.INFO) {
                        if (!LazyLogger.isInitialized()) {
                            LazyLogger.initialize()
                        }
                        ALog.i(LazyLogger.buildTag("tag_notification"), "KEYCODE_MEDIA_PREVIOUS")
                    }
                }
                KeyEvent.KEYCODE_MEDIA_NEXT -> {
                    if (LazyLogger.logLevel <= LazyLogger.LogLevel.INFO) {
                        if (!LazyLogger.isInitialized()) {
                            LazyLogger.initialize()
                        }
                        ALog.i(LazyLogger.buildTag("tag_notification"), "KEYCODE_MEDIA_NEXT")
                    }
                }
            }
            // The base result is returned as is, so a key the base ignores yields false.
            return super.onMediaButtonEvent(mediaButtonEvent)
        }
    }
}
