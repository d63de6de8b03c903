package com.talrabex.common.ui.view

import android.os.SystemClock
import kotlin.math.PI
import kotlin.math.cos

/**
 * One bar of a sound wave: its height swings smoothly between minHeight and maxHeight once per
 * duration, starting startDelay after prepare or restart, at the given phase (0 to 1) of a swing.
 */
class WaveBar {
    private var startDelay = 0L
    private var centerX = 0f
    private var minHeight = 0f
    private var maxHeight = 0f
    private var duration = 1000L
    private var phase = 0f
    private var startTime = 0L

    fun setStartDelay(delay: Long) {
        startDelay = delay
    }

    fun setCenterX(x: Float) {
        centerX = x
    }

    fun getCenterX(): Float = centerX

    fun setMinHeight(height: Float) {
        minHeight = height
    }

    fun setMaxHeight(height: Float) {
        maxHeight = height
    }

    fun setDuration(duration: Long) {
        this.duration = duration
    }

    fun setPhase(phase: Float) {
        this.phase = phase
    }

    fun prepare() = restart()

    /** Starts the swing over from its phase. */
    fun restart() {
        startTime = SystemClock.uptimeMillis()
    }

    fun getCurrentHeight(): Float {
        val elapsed = (SystemClock.uptimeMillis() - startTime - startDelay).coerceAtLeast(0L)
        return heightAt(elapsed.toFloat() / duration + phase)
    }

    /** The height the bar rests at: where its swing starts. */
    fun getPausedHeight(): Float = heightAt(phase)

    private fun heightAt(turns: Float): Float {
        val t = turns - kotlin.math.floor(turns)
        return minHeight + (maxHeight - minHeight) * (0.5f - 0.5f * cos(2 * PI * t).toFloat())
    }
}
