package com.talrabex.common.arch.util

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import com.talrabex.common.util.app.ContextHolder

/**
 * The device's vibrator and one-shot buzzes on it.
 */
object VibrationUtils {
    /** Null where the device has no vibrator. */
    fun getVibrator(): Vibrator? =
        (ContextHolder.getApplication().getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)
            ?.takeIf { it.hasVibrator() }

    /** Buzzes for [millis] ms; with [repeat], again and again until cancelled. */
    fun vibrate(vibrator: Vibrator, millis: Long, repeat: Boolean) {
        val pattern = longArrayOf(0, millis)
        val repeatFrom = if (repeat) 0 else -1
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createWaveform(pattern, repeatFrom))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(pattern, repeatFrom)
        }
    }
}

/** The vibrator and a one-shot buzz under the names their callers use. */
fun getVibrator(): Vibrator? = VibrationUtils.getVibrator()

fun vibrator(): Vibrator? = VibrationUtils.getVibrator()

fun Vibrator.doClickVibrate(millis: Long) = VibrationUtils.vibrate(this, millis, false)

fun Vibrator.startVibrate(millis: Long) = VibrationUtils.vibrate(this, millis, false)

fun Vibrator.startVibration(millis: Long) = VibrationUtils.vibrate(this, millis, false)
