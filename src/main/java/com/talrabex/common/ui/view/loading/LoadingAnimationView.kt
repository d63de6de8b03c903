/*
 * Draws three dots in a row whose radii grow and shrink as phase sweeps from 0 to 3 every 900 ms,
 * repeating forever. The animator runs only between startAnimation and stopAnimation. Detaching
 * cancels it and remembers whether it was running, so re-attaching resumes it. stopAnimation also
 * clears that memory and resets the dots.
 */
package com.talrabex.common.ui.view.loading

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * The loading animation of the refresh header and footer: three dots that grow in turn.
 */
class LoadingAnimationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY }
    private var phase = 0f
    private var resumeOnAttach = false
    private val animator = ValueAnimator.ofFloat(0f, 3f).apply {
        duration = 900
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener {
            phase = it.animatedValue as Float
            invalidate()
        }
    }

    fun startAnimation() {
        if (!animator.isStarted) animator.start()
    }

    fun stopAnimation() {
        resumeOnAttach = false
        animator.cancel()
        phase = 0f
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (resumeOnAttach) {
            resumeOnAttach = false
            startAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        // Cancelling here stops invalidating a view that is off the window; the flag records
        // whether onAttachedToWindow should restart it.
        resumeOnAttach = animator.isStarted
        animator.cancel()
        super.onDetachedFromWindow()
    }

    fun setColor(color: Int) {
        paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Dots sit at a quarter, half and three quarters of the width, with a base radius of a
        // sixth of the height.
        val radius = height / 6f
        val step = width / 4f
        for (dot in 0..2) {
            // Each dot peaks when phase is half past its index. At phase 1.5, dot 1 has grow 1 and
            // full radius, while dots 0 and 2 have grow 0 and 0.6 of the radius.
            val grow = 1f - minOf(1f, Math.abs(phase - dot - 0.5f))
            canvas.drawCircle(step * (dot + 1), height / 2f, radius * (0.6f + 0.4f * grow), paint)
        }
    }
}
