/*
 * Requests and gives up audio focus through the system AudioManager, and reacts to focus changes
 * by driving the shared media player. hasFocus makes the request with this object as the change
 * listener, so Android later calls onAudioFocusChange. That callback hands its work to the player
 * executor. Two atomic references carry state between callers and that handler: focus loss records
 * a pause source that getPlayer reads back, and focus gain records an auto-play mode. abandonFocus
 * unregisters the same listener.
 */
package com.talrabex.common.player.media_player.ext.audio_focus

import android.content.Context
import android.media.AudioManager
import com.bytedance.services.apm.api.ApmReporter
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.player.ext.toAudioFocusString
import com.talrabex.common.player.media_player.AutoPlayMode
import com.talrabex.common.player.media_player.PauseSource
import com.talrabex.common.player.media_player.ext.audio_focus.control.AudioFocusController as IAudioFocusController
import com.talrabex.common.player.media_player.impl.PlayerServiceProvider
import com.ss.android.agilelogger.ALog
import java.util.concurrent.atomic.AtomicReference

class AudioFocusController(private val mContext: Context) : PlayerServiceProvider(),
    AudioManager.OnAudioFocusChangeListener, IAudioFocusController {
    /**
     * Holds an AutoPlayMode set by setListener; it is overwritten with AudioFocusGain whenever
     * focus is regained.
     */
    private val playerRef = AtomicReference<AutoPlayMode?>()


    /**
     * Pause source set by setPlayer or by a focus loss and returned by getPlayer; it stays null
     * until one of them writes it.
     */
    private val focusStateRef = AtomicReference<PauseSource?>()

    /**
     * 获取播放器音频焦点状态
     */
    override fun getPlayer(): PauseSource? = focusStateRef.get()

    /**
     * 是否获取音频焦点成功
     */
    override fun hasFocus(): Boolean {
        // Each call sends a new focus request for the music stream with permanent gain, rather
        // than reading any cached focus state.
        var result = false
        // Stays null when the audio service is unavailable or the request throws, which leaves
        // result false.
        var reqAudioFocusResultValue: Int? = null
        printLog("requestAudioFocus()")
        val audioManager =
            mContext.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        if (audioManager != null) {
            try {
                reqAudioFocusResultValue =
                    audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
            } catch (e: Exception) {
                // Exceptions from the request are reported and logged but not rethrown, so callers
                // only ever see false.
                ApmReporter.reportException(e)
                if (LazyLogger.logLevel <= LazyLogger.LogLevel.ERROR) {
                    if (!LazyLogger.isInited()) {
                        LazyLogger.init()
                    }
                    ALog.e(LazyLogger.buildTag("AudioFocusController"), "requestAudioFocus(), error", e)
                }
            }
        }
        if (reqAudioFocusResultValue != null) {
            // Any value other than AUDIOFOCUS_REQUEST_GRANTED yields false.
            result = AudioManager.AUDIOFOCUS_REQUEST_GRANTED == reqAudioFocusResultValue
        }
        if (!result) {
            printLog(
                "setDataSource}" + "requestAudioFocus(), failed! " + "audioManager:" + audioManager + ", " + "result:" + reqAudioFocusResultValue
            )
        }
        return result
    }

    /**
     * 放弃所有音频焦点处理
     */
    override fun abandonFocus() {
        printLog("abandonFocus()")
        val audioManager =
            mContext.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        // Passing this removes the listener registered in hasFocus; a missing audio service skips
        // the call, and exceptions are only reported.
        try {
            audioManager?.abandonAudioFocus(this)
        } catch (e: NullPointerException) {
            ApmReporter.reportException(e)
        } catch (e: Exception) {
            ApmReporter.reportException(e)
        }
    }

    override fun setListener(listener: AutoPlayMode?) {
        playerRef.set(listener)
    }

    override fun setPlayer(player: PauseSource?) {
        focusStateRef.set(player)
    }

    /**
     * 收到音频焦点变更回调
     */
    override fun onAudioFocusChange(focusChange: Int) {
        // The work is posted to the player executor, so focus handling runs there rather than on
        // the thread that delivered the callback.
        playerExecutor.post3 {
            printLog("onAudioFocusChange(), focusChange: ${focusChange.toAudioFocusString()}")
            when (focusChange) {
                AudioManager.AUDIOFOCUS_GAIN -> { // 获取到音频焦点
                    // 恢复播放之前暂停的任务
                    mediaPlayer.let {
                        playerRef.set(AutoPlayMode.AudioFocusGain)
                        // Focus gain records AudioFocusGain and only queries isPrepared; no play
                        // call is made in this branch.
                        it.isPrepared()
                        printLog("gain audio focus when play mCurrentPlayable: ${it.getCurrentPlayable()}")
                    }

                }
                AudioManager.AUDIOFOCUS_LOSS -> { // 失去音频焦点变更为PAUSED状态
                    mediaPlayer.let {
                        // Permanent loss records AudioFocusLoss before pausing, so getPlayer can
                        // report why playback stopped.
                        focusStateRef.set(PauseSource.AudioFocusLoss)
                        it.pause(false)
                        printLog("audio focus loss when play mCurrentPlayable: ${it.getCurrentPlayable()}")
                    }
                }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    // 短暂失去音频焦点变更为PAUSED状态
                    mediaPlayer.let {
                        // Transient loss is handled the same way as permanent loss; other codes,
                        // such as AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK, match no branch and are only
                        // logged.
                        focusStateRef.set(PauseSource.AudioFocusLoss)
                        it.pause(false)
                        printLog("audio focus loss when play mCurrentPlayable: ${it.getCurrentPlayable()}")
                    }
                }
            }
        }
    }
}
