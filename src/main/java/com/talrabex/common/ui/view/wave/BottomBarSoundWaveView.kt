/*
 * Draws three round-capped vertical bars whose positions and height ranges onMeasure builds as
 * WaveBar objects, scaled against a 28-based box. The stopped flag picks the drawing path. When
 * true, onDraw draws each bar's getCurrentHeight and posts another invalidate after frameDelay,
 * forming a redraw loop. When false, it draws getPausedHeight without scheduling more frames.
 * stopAnimation and startAnimation flip that flag and request a redraw, and setState maps PLAYING
 * to stopAnimation and PAUSE to startAnimation.
 */
package com.talrabex.common.ui.view.wave

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.talrabex.common.ui.view.WaveBar
import com.talrabex.common.util.ext.dip2px

open class BottomBarSoundWaveView : View {
    /**
     * Stay null until the first onMeasure with a positive width; onDraw and stopAnimation check
     * for that.
     */
    private val bars = arrayOfNulls<WaveBar>(3)
    private val paint: Paint = Paint()
    /**
     * Starts true, so once the bars exist onDraw takes the getCurrentHeight path and its redraw
     * loop from the first frame.
     */
    private var stopped = true
    /**
     * -1 never equals a measured width, so the first positive measure always builds the bars.
     */
    private var lastMeasuredWidth: Int = -1
    private var frameDelay = 25L

    companion object {
        private val baseWidth = 28.dip2px()
        private val baseHeight = 28.dip2px()
    }

    constructor(context: Context?) : super(context) {
        initPaint()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initPaint()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initPaint()
    }

    private fun initPaint() {
        paint.color = Color.WHITE
        // Replaced in onMeasure by a width scaled from 3.
        paint.strokeWidth = 30f
        paint.strokeCap = Paint.Cap.ROUND
        paint.isAntiAlias = true
    }

    fun setWaveColor(color: Int) {
        paint.color = color
    }

    /**
     * Scales i through dip2px by measuredWidth over baseWidth, so a view twice baseWidth wide
     * doubles every bar width and gap.
     */
    private fun getBarWidth(i: Int): Float = measuredWidth / baseWidth.toFloat() * i.dip2px()

    private fun getBarHeight(i: Int): Float = measuredHeight / baseHeight.toFloat() * i.dip2px()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Bars are rebuilt only when the width changes to a new positive value; a height change
        // alone keeps the old bar heights.
        if (measuredWidth <= 0 || lastMeasuredWidth == measuredWidth) return
        paint.strokeWidth = getBarWidth(3)
        val space: Float = getBarWidth(7)
        // Centers three strokes and two gaps. If measuredWidth equals baseWidth, units of 28, 3
        // and 7 give (28 - 9 - 14) / 2 = 2.5, so the centers fall at 4, 14 and 24, ten units
        // apart.
        val offset: Float = (measuredWidth - paint.strokeWidth * 3 - space * 2) / 2f
        // The bars differ only in height range, duration and phase, with the right bar slower at
        // 1200 ms.
        bars[0] = WaveBar().also {
            it.setStartDelay(0L)
            it.setCenterX(offset + paint.strokeWidth / 2)
            it.setMinHeight(getBarHeight(5))
            it.setMaxHeight(getBarHeight(13))
            it.setDuration(800L)
            it.setPhase(0.3f)
            it.prepare()
        }
        bars[1] = WaveBar().also {
            it.setStartDelay(0L)
            it.setCenterX(measuredWidth / 2f)
            it.setMinHeight(getBarHeight(7))
            it.setMaxHeight(getBarHeight(18))
            it.setDuration(800L)
            it.setPhase(0.65f)
            it.prepare()
        }
        bars[2] = WaveBar().also {
            it.setStartDelay(0L)
            it.setCenterX(measuredWidth - offset - paint.strokeWidth / 2)
            it.setMinHeight(getBarHeight(5))
            it.setMaxHeight(getBarHeight(15))
            it.setDuration(1200L)
            it.setPhase(0.17f)
            it.prepare()
        }
        // Recorded only after all three bars exist.
        lastMeasuredWidth = measuredWidth
    }

    fun stopAnimation() {
        // Because stopped starts true, a call before startAnimation does nothing; if the bars are
        // not built yet, the flag still changes but no restart runs.
        if (stopped) return
        stopped = true
        if(bars[0] == null || bars[1] == null || bars[2] == null) return
        bars[0]!!.restart()
        bars[1]!!.restart()
        bars[2]!!.restart()
        postInvalidate()
    }

    fun startAnimation() {
        if (!stopped) return
        // After this, onDraw draws getPausedHeight once and posts no further frames.
        stopped = false
        postInvalidate()
    }

    /**
     * PLAYING calls stopAnimation and PAUSE calls startAnimation; any other state changes nothing.
     */
    fun setState(state: WaveViewState){
        when(state){
            WaveViewState.HIDE -> visibility = INVISIBLE
            WaveViewState.PLAYING -> {
                visibility = VISIBLE
                stopAnimation()
            }
            WaveViewState.PAUSE -> {
                visibility = VISIBLE
                startAnimation()
            }
            else -> {
            }
        }
    }


    /**
     * An fps of 0 gives 1 ms rather than dividing by zero.
     */
    fun setFramePerSecond(fps: Int) {
        // Example: 40 fps gives 25 ms, the default; above 1000 fps integer division gives 0.
        frameDelay = if (fps == 0) 1L else 1000 / fps.toLong()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn and no redraw is scheduled while height is zero or less.
        if (height <= 0) return
        // All bars share this vertical center, each drawn from centerY minus half its height to
        // centerY plus half.
        val centerY = height / 2f
        if(bars[0] == null || bars[1] == null || bars[2] == null) return
        if (stopped) {
            // Animated heights; keep redrawing at the frame delay
            bars[0]!!.run { val barHeight = getCurrentHeight(); canvas.drawLine(getCenterX(), centerY - barHeight / 2, getCenterX(), centerY + barHeight / 2, paint) }
            bars[1]!!.run { val barHeight = getCurrentHeight(); canvas.drawLine(getCenterX(), centerY - barHeight / 2, getCenterX(), centerY + barHeight / 2, paint) }
            bars[2]!!.run { val barHeight = getCurrentHeight(); canvas.drawLine(getCenterX(), centerY - barHeight / 2, getCenterX(), centerY + barHeight / 2, paint) }
            postInvalidateDelayed(frameDelay)
        } else {
            // No invalidate is posted on this path, so the bars keep their paused heights until
            // something else redraws the view.
            bars[0]!!.run { val barHeight = getPausedHeight(); canvas.drawLine(getCenterX(), centerY - barHeight / 2, getCenterX(), centerY + barHeight / 2, paint) }
            bars[1]!!.run { val barHeight = getPausedHeight(); canvas.drawLine(getCenterX(), centerY - barHeight / 2, getCenterX(), centerY + barHeight / 2, paint) }
            bars[2]!!.run { val barHeight = getPausedHeight(); canvas.drawLine(getCenterX(), centerY - barHeight / 2, getCenterX(), centerY + barHeight / 2, paint) }
        }
    }
}
