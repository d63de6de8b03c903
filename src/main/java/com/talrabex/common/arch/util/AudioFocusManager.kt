/*
 * Wraps an AudioManager focus-change callback. internalFocusChangeListener optionally logs each
 * change, forwards it to delegateListener, and then records in focusGained whether focus is
 * currently held. The companion separately keeps one list of AudioFocusListener instances shared
 * by the whole class, with duplicates excluded.
 */
package com.talrabex.common.arch.util

import android.media.AudioManager
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog

class AudioFocusManager {

    companion object {

        private val listeners = ArrayList<AudioFocusListener>()

        fun addListener(listener: AudioFocusListener) {
            // The contains check uses equals, so a listener equal to one already registered is not
            // added again.
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }

        fun removeListener(listener: AudioFocusListener) {
            listeners.remove(listener)
        }
    }

    private var delegateListener: AudioManager.OnAudioFocusChangeListener? = null

    private var focusGained: Boolean = false

    // Forwards focus changes to the delegate and tracks whether focus is currently held
    private val internalFocusChangeListener: AudioManager.OnAudioFocusChangeListener by lazy {
        AudioManager.OnAudioFocusChangeListener { focusChange ->
            val logger = LazyLogger
            // Logs only at DEBUG or a more verbose level, initializing the logger on first use
            // before formatting the tag.
            if (logger.logLevel.compareTo(LazyLogger.LogLevel.DEBUG) <= 0) {
                if (!logger.isInitialized) {
                    logger.initialize()
                }
                ALog.d(logger.formatTag("AudioFocusProxy"), "OnAudioFocusChangeListener, $focusChange")
            }
            // The delegate runs before focusGained is updated, so during its callback focusGained
            // still holds the previous state.
            delegateListener?.onAudioFocusChange(focusChange)
            // Both transient and permanent loss clear the flag. Any other value, such as
            // AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK, leaves it unchanged.
            when (focusChange) {

                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
                AudioManager.AUDIOFOCUS_LOSS -> {
                    focusGained = false
                }

                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT,
                AudioManager.AUDIOFOCUS_GAIN -> {
                    focusGained = true
                }

                else -> Unit
            }
        }
    }
}
