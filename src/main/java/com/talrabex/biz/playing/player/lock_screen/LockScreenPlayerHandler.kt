/*
 * Tracks screen and user-presence actions to open or close the lock-screen page during playback.
 * Each action string arrives through onScreenAction and is handed to the player service's
 * executor. handleScreenState then routes it to onScreenOn, onScreenOff or onUserPresent. These
 * handlers share the screenOn, userPresent and lastUserPresentMillis fields. Screen-off clears
 * both flags and, in FULL style while playing, launches LockScreenActivity. The page is finished
 * only after both screen-on and user-present have arrived since then, and only with a secure
 * keyguard.
 */
package com.talrabex.biz.playing.player.lock_screen

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import com.talrabex.biz.playing.lock_screen.LockScreenActivity
import com.talrabex.biz.playing.lock_screen.LockScreenStyle
import com.talrabex.biz.playing.player.lock_screen.listener.ScreenActionListener
import com.talrabex.biz.playing.player.service.PlayerServiceProvider
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog

class LockScreenPlayerHandler(private val mContext: Context) : PlayerServiceProvider(), ScreenActionListener {

    /**
     * Set by SCREEN_ON and cleared by SCREEN_OFF; finishIfReady needs it true together with
     * userPresent.
     */
    private var screenOn = false
    private var userPresent = false
    /**
     * Starts at 0, so the first screen-off is never inside onScreenOff's 300 ms window.
     */
    private var lastUserPresentMillis = 0L // 最后一次用户处于活跃状态的时间?
    private var pendingUnlock = false

    override fun onScreenAction(screenAction: String) {
        // If the player service or its executor is null, the action is dropped without being
        // handled.
        getPlayerService()?.getExecutor()?.post3 {
            handleScreenState(screenAction)
        }
    }

    /**
     * 屏幕状态被分为三类：
     * 1. Intent.ACTION_USER_PRESENT：用户活跃时的状态，记录时间，设置状态为活跃，检查是否需要关闭锁屏页面
     * 2. Intent.ACTION_SCREEN_ON：屏幕亮起的状态，设置屏幕打开状态为true，检查是否需要关闭解锁页面
     * 3. Intent.ACTION_SCREEN_OFF：屏幕关闭的状态，设置屏幕打开状态为false，设置用户不活跃，设置为后台解锁状态为true，全屏样式时需要打开全屏锁屏页面
     *  如果此时处于播放暂停的状态，则什么都不做
     */
    private fun handleScreenState(screenAction: String) {
        // Each log call checks the level first and initialises LazyLogger before writing through
        // ALog.
        if (LazyLogger.logLevel() <= LazyLogger.LogLevel.INFO) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.init()
            }
            ALog.i(
                LazyLogger.formatTag("PlayerService"),
                "PlayerService-> handleScreenStateInPlayerThread(), screenAction: $screenAction"
            )
        }
        // Any other action only produces a warning and changes no state.
        when (screenAction) {
            Intent.ACTION_USER_PRESENT -> onUserPresent()

            Intent.ACTION_SCREEN_ON -> onScreenOn()

            Intent.ACTION_SCREEN_OFF -> onScreenOff()

            else -> {
                val warnTag = LazyLogger.formatTag("PlayerService")
                if (LazyLogger.logLevel() <= LazyLogger.LogLevel.WARN) {
                    if (!LazyLogger.isInitialized()) {
                        LazyLogger.init()
                    }
                    ALog.w(
                        warnTag,
                        "PlayerService-> handleScreenStateInPlayerThread(), not valid action: $screenAction"
                    )
                }
            }
        }
    }

    private fun onScreenOn() {
        if (LazyLogger.logLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.init()
            }
            ALog.d(LazyLogger.formatTag("tag_lock_screen"), "PlayerService-> onScreenOn()")
        }
        screenOn = true
        finishIfReady()
    }

    private fun onScreenOff() {
        // 用户刚处于活跃状态后的短时间内忽略熄屏事件
        if (System.currentTimeMillis() - lastUserPresentMillis < 300) return

        val playable = getPlayerService()?.getCurrentPlayableOrNull()
        val isPlaying = getPlayerService()?.isPlayingStatus()
        if (LazyLogger.logLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.init()
            }
            ALog.d(
                LazyLogger.formatTag("tag_lock_screen"),
                "PlayerService-> onScreenOff(), playable: $playable, isPlaying: $isPlaying"
            )
        }

        // These flags are reset even when playback is paused, so a later finish still needs fresh
        // screen-on and user-present events.
        screenOn = false
        userPresent = false
        pendingUnlock = true

        // isPlaying is null when there is no player service; only an explicit false returns here,
        // so null still reaches the style check.
        if (isPlaying == false) return

        if(LockScreenStyle.currentStyle() == LockScreenStyle.FULL) {
            LockScreenActivity.launch(mContext)
        }
    }

    private fun onUserPresent() {
        if (LazyLogger.logLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.init()
            }
            ALog.d(LazyLogger.formatTag("tag_lock_screen"), "PlayerService-> onUserPresent()")
        }
        lastUserPresentMillis = System.currentTimeMillis()
        pendingUnlock = false
        userPresent = true
        // If the screen is not yet on, nothing is finished here; the later SCREEN_ON call to
        // finishIfReady completes it.
        finishIfReady()
    }

    private fun finishIfReady() {
        if (LazyLogger.logLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.init()
            }
            ALog.d(
                LazyLogger.formatTag("tag_lock_screen"),
                "PlayerService-> mayFinishScreenActivity(), mScreenOn $screenOn mUserPresent $userPresent"
            )
        }
        if (screenOn && userPresent) {
            // Without a secure keyguard, the page stays open even when both flags are true.
            if(isKeyguardSecure()) {
                LockScreenActivity.finishActivity()
            }
        }
    }

    private fun isKeyguardSecure(): Boolean {
        val keyguardManager = mContext.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        return keyguardManager.isKeyguardSecure
    }

    companion object
}
