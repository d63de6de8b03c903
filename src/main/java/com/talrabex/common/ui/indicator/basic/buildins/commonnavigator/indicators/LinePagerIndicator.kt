/*
 * Draws the pager indicator as a rounded rectangle whose left and right edges are interpolated
 * from the current title towards the next. onPositionDataProvide stores the title bounds from the
 * navigator. Each onPageScrolled recomputes the line and its paint, then invalidates, so onDraw
 * only paints the stored line. In EXACTLY mode the line is lineWidth wide and centred on the
 * title; in MATCH_EDGE mode it spans the whole title.
 */
package com.talrabex.common.ui.indicator.basic.buildins.commonnavigator.indicators

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import com.talrabex.common.ui.indicator.basic.buildins.commonnavigator.abs.IPagerIndicator

/**
 * A rounded line under the selected title, [yOffset] px above the bottom. Between two titles its
 * start and end edges move on their own curves, so the line stretches and then shrinks; with a
 * max offset ratio enabled, it stretches at most that share of the way to the next title first.
 */
class LinePagerIndicator(context: Context) : View(context), IPagerIndicator {
    enum class LineMode {
        MATCH_EDGE,
        EXACTLY;

        companion object {
            /** The line is as wide as the title. */
            fun matchEdge() = MATCH_EDGE
        }
    }

    var mode = LineMode.EXACTLY
    var roundRadius = 0
    var lineHeight = 0
    var lineWidth = 0
    var yOffset = 0
    var startInterpolator: Interpolator = LinearInterpolator()
    var endInterpolator: Interpolator = LinearInterpolator()
    /**
     * More than one colour gives a horizontal gradient across the line, one gives a flat colour,
     * and none paints colour 0.
     */
    private var colors = listOf<Int>()
    private var enableMaxOffsetRatio = false
    private var maxOffsetRatio = 0f
    private var titleBounds = listOf<Rect>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val line = RectF()

    fun setColors(colors: List<Int>) {
        this.colors = colors
    }

    fun setEnableMaxOffsetRatio(enable: Boolean) {
        enableMaxOffsetRatio = enable
    }

    fun setMaxOffsetRatio(ratio: Float) {
        maxOffsetRatio = ratio
    }

    override fun onPositionDataProvide(titleBounds: List<Rect>) {
        this.titleBounds = titleBounds
    }

    override fun onPageScrolled(position: Int, positionOffset: Float) {
        // Before any bounds arrive, or for a position past the last title, nothing changes. At the
        // last title there is no next one, so to equals from and the line stays put.
        val from = titleBounds.getOrNull(position) ?: return
        val to = titleBounds.getOrNull(position + 1) ?: from
        var offset = positionOffset
        // With a ratio of 0.5, an offset of 0.25 becomes 0.5 and any offset from 0.5 up becomes 1,
        // so the line reaches the next title halfway through the swipe.
        if (enableMaxOffsetRatio && maxOffsetRatio > 0f) offset = minOf(offset, maxOffsetRatio) / maxOffsetRatio
        val fromStart = edgeStart(from)
        val toStart = edgeStart(to)
        line.left = fromStart + (toStart - fromStart) * startInterpolator.getInterpolation(offset)
        // The end edge uses its own interpolator. If it runs ahead of startInterpolator, the line
        // stretches and then shrinks as the start catches up.
        line.right = fromStart + edgeWidth(from) + (toStart + edgeWidth(to) - fromStart - edgeWidth(from)) *
            endInterpolator.getInterpolation(offset)
        line.bottom = (height - yOffset).toFloat()
        line.top = line.bottom - lineHeight
        if (colors.size > 1) {
            paint.shader = LinearGradient(line.left, 0f, line.right, 0f, colors.toIntArray(), null, Shader.TileMode.CLAMP)
        } else {
            paint.shader = null
            paint.color = colors.firstOrNull() ?: 0
        }
        invalidate()
    }

    private fun edgeWidth(title: Rect): Float = if (mode == LineMode.MATCH_EDGE) title.width().toFloat() else lineWidth.toFloat()

    /**
     * Centres the line on the title: a 100 px title at left 40 with lineWidth 20 starts at 40 +
     * (100 - 20) / 2 = 80.
     */
    private fun edgeStart(title: Rect): Float = title.left + (title.width() - edgeWidth(title)) / 2

    override fun onDraw(canvas: Canvas) {
        canvas.drawRoundRect(line, roundRadius.toFloat(), roundRadius.toFloat(), paint)
    }
}
