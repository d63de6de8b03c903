/*
 * Turns notification button intents into player actions. handleIntent reads an integer command and
 * posts handleCommand onto the player service's executor, which picks a helper by value. The
 * playback and collect helpers fetch the player service again on each call and do nothing when it
 * is absent, while launchApp needs only the context.
 */
package com.talrabex.biz.playing.player.notification

import android.content.Context
import android.content.Intent
import com.talrabex.biz.playing.unCollect
import com.talrabex.biz.playing.collect
import com.talrabex.biz.playing.player.notification.intent.IntentHandler
import com.talrabex.biz.playing.player.service.PlayerServiceProvider
import com.talrabex.common.arch.navigation.ActivityStackTracker
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.arch.sync.getCollectState
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.player.media_player.AutoPlayMode
import com.talrabex.common.player.media_player.PauseSource

/**
 * 监听 notification 按钮/点击事件，并做出相应的处理
 */
class NotificationCommandHandler(private val mContext: Context) : PlayerServiceProvider(),
    IntentHandler {
    /**
     * Time in milliseconds of the last accepted collect toggle; starting at 0 lets the first click
     * through.
     */
    private var lastTrackEventTime = 0L

    override fun handleIntent(intent: Intent) {
        // A missing extra gives 0, which, like any value not listed in handleCommand, falls to the
        // empty else branch.
        val command = intent.getIntExtra("command_from_notification", 0)
        // With no player service or executor the command is dropped, though it is still logged
        // below.
        getPlayerService()?.getExecutor()?.post2 { handleCommand(command) }
        LazyLogger.i("PlayerService") { "NotificationCommandHandler-> handleNotificationCommand(), command: $command" }
    }

    /**
     * 通过 command 点击按钮的 action 做出不同的动作
     */
    private fun handleCommand(command: Int) {
        LazyLogger.i("PlayerService") { "NotificationCommandHandler-> handleCommand(), command: $command" }
        when (command) {
            1 -> resumePlayback()
            2 -> pausePlayback()
            3 -> {
                skipOrRestart()
            }
            5 -> logTrackEvent()

            // Passing false keeps the notification shown; nothing happens unless the context is a
            // Service.
            6 -> {
                (mContext as? android.app.Service)?.stopForeground(false)
            }
            7 -> launchApp()

            else -> {
            }
        }
    }

    private fun launchApp() {
        // The launch intent is started only while the app is in the background.
        if (ActivityStackTracker.inForeground) return
        val intent = mContext.packageManager.getLaunchIntentForPackage(mContext.packageName)
        if (intent != null) {
            mContext.startActivity(intent)
        } else {
            LazyLogger.w("PlayerService") { "NotificationCommandHandler-> handleCommand(), packageManager.getLaunchIntentForPackage return null" }
        }
    }

    private fun pausePlayback() {
        getPlayerService()?.removeCallback(AutoPlayMode.AutoPlayVariantFour)
    }

    private fun resumePlayback() {
        val service = getPlayerService()
        // An unprepared service makes this a no-op; a missing service passes the check, but the
        // call below then does nothing.
        if (service != null && !service.isPrepared()) {
            return
        }
        getPlayerService()?.removeAllCallbacks(AutoPlayMode.AutoPlayVariantFour)
    }

    private fun skipOrRestart() {
        val service = getPlayerService()
        // Goes on only when the service is muted or absent; a playing service is paused with
        // ClickNotification as the source, otherwise the callback is added.
        if (service != null && !service.isMuted()) {
            return
        }
        if (getPlayerService()?.isPlayingStatus() == true) {
            getPlayerService()?.pause(PauseSource.ClickNotification)
        } else {
            getPlayerService()?.addCallback(AutoPlayMode.AutoPlayVariantFour)
        }

    }

    private fun logTrackEvent() {
        val track = (getPlayerService()?.getCurrentPlayableOrNull() as? TrackPlayable) ?: return
        val curr = System.currentTimeMillis()
        // 防止重复调用，这里阻止在 150 毫秒以内的重复点击
        if (curr - lastTrackEventTime <= 150) return
        // Rejected clicks leave this stamp unchanged: with clicks at 1000, 1120 and 1151 ms, the
        // second is dropped (120 ≤ 150) and the third passes (151).
        lastTrackEventTime = curr
        if (track.track.getCollectState().isCollected) {
            track.unCollect(track.eventContext)
        } else {
            track.collect(track.eventContext)
        }
    }
}
