package com.talrabex.common.player.ext

import android.media.AudioManager

/**
 * The name of an AudioManager focus change, for logs; an unknown value gives its number.
 */
fun Int.toAudioFocusString(): String = when (this) {
    AudioManager.AUDIOFOCUS_GAIN -> "AUDIOFOCUS_GAIN"
    AudioManager.AUDIOFOCUS_LOSS -> "AUDIOFOCUS_LOSS"
    AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> "AUDIOFOCUS_LOSS_TRANSIENT"
    AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK"
    else -> toString()
}
