/*
 * Animated band that sweeps along the SeekBar it is attached to as its callback. start replaces
 * any animator with a fresh one that runs from 0 to 1, repeats every 2 seconds, and invalidates
 * the SeekBar. draw reads the animated value and draws a rounded stroke. The stroke's left edge
 * moves from before the track to the track's end, and its width shrinks from 240 dp to 80 dp.
 * While the animator runs, draw invalidates the SeekBar again, so the next frame is drawn. Nothing
 * is drawn before start, or when the callback is not a SeekBar.
 */
package com.talrabex.biz.playing.play_page.track.seek.seek_bar

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import com.talrabex.biz.playing.R
import com.talrabex.common.ui.anim.AnimInterpolator
import com.talrabex.common.util.ext.dimensionPixelSize
import com.talrabex.common.util.ext.dip2px
import com.talrabex.common.util.ext.getColor2
import kotlin.math.max

/** Seek区域高亮示意。  */
class SeekBarHighlightDrawable : Drawable(), Animatable {
    companion object HighlightDrawableCompanion {
        private val highlightMaxWidth = dip2px(240)
        private val highlightMinWidth = dip2px(80)
    }

    private var animator: ValueAnimator? = null

    private val strokeWidth = dip2px(3).toFloat()

    private val paint = Paint().apply {
        color = getColor2(R.color.common_transparent_16)
    }

    private fun createAnimator(): ValueAnimator =
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 2000
            repeatCount = ValueAnimator.INFINITE
            interpolator = AnimInterpolator(19)
        }

    private fun invalidateParent() {
        (callback as? SeekBar)?.invalidate()
    }

    private fun clampValue(value: Float, min: Float, max: Float): Float {
        return value.coerceIn(min, max)
    }

    override fun draw(canvas: Canvas) {
        (callback as? SeekBar)?.let { seekBar ->
            val progress = animator?.animatedValue as? Float ?: return@let

            val trackWidthWithoutPadding = max(
                0,
                seekBar.width - seekBar.paddingRight - seekBar.paddingLeft
            )
            val trackStartWithoutPadding = 0f
            val trackEndWithoutPadding = trackWidthWithoutPadding.toFloat()

            val trackWidth = seekBar.width - seekBar.paddingStart - seekBar.paddingEnd
            val range = trackWidth + highlightMaxWidth
            // The band starts one maximum width left of the track, so it enters from outside.
            // Example with a max of 720 px, a min of 240 px and a 1000 px track: range is 1720. At
            // progress 0.5, offset is 140 and width is 480, so the band spans 140 to 620. At 0 and
            // at 1, both ends clamp to one point, so the band is empty.
            val offset = range * progress - highlightMaxWidth.toFloat()
            // 高亮宽度随进度从最大宽度收窄到最小宽度
            val highlightWidth = highlightMaxWidth - (highlightMaxWidth - highlightMinWidth) * progress
            val startX = clampValue(offset, trackStartWithoutPadding, trackEndWithoutPadding)
            val endX = clampValue(
                offset + highlightWidth,
                trackStartWithoutPadding,
                trackEndWithoutPadding
            )

            val thumb = seekBar.thumb
            val thumbBounds = thumb.bounds
            // Half the thumb's height, used as the vertical centre of the stroke, which is
            // strokeWidth tall.
            val centerY = (thumbBounds.bottom - thumbBounds.top) / 2
            canvas.drawRoundRect(
                startX,
                centerY.toFloat() - strokeWidth / 2f,
                endX,
                centerY.toFloat() + strokeWidth / 2f,
                dimensionPixelSize(R.dimen.playing_seek_bar_progress_radius).toFloat(),
                dimensionPixelSize(R.dimen.playing_seek_bar_progress_radius).toFloat(),
                paint
            )
            animator?.takeIf { it.isRunning }?.let { invalidateParent() }
        }
    }

    override fun isRunning(): Boolean = animator?.isRunning == true

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun start() {
        animator?.cancel()
        animator = createAnimator()
        animator?.start()
        invalidateParent()
    }

    override fun stop() {
        animator?.cancel()
    }
}
