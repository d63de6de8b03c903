/*
 * Uses the View framework's built-in fading edges. setDrawPosition turns vertical and horizontal
 * fading on for the requested flags, and the strength overrides give a full fade only on edges
 * whose bit is set, so BOTTOM alone leaves the top unfaded. setEdgeWidth sets the fade length.
 */
package com.talrabex.common.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A frame whose content fades out towards the edges named by setDrawPosition (TOP, BOTTOM, LEFT,
 * RIGHT, or'ed together), over setEdgeWidth pixels.
 */
open class FadingEdgeFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var position = 0

    init {
        // FrameLayout skips its own drawing by default; clearing this lets the draw pass, where
        // fading edges are painted, run.
        setWillNotDraw(false)
    }

    fun setEdgeWidth(width: Float) {
        setFadingEdgeLength(width.toInt())
        invalidate()
    }

    fun setDrawPosition(position: Int) {
        this.position = position
        isVerticalFadingEdgeEnabled = position and (TOP or BOTTOM) != 0
        isHorizontalFadingEdgeEnabled = position and (LEFT or RIGHT) != 0
        invalidate()
    }

    private fun strength(edge: Int) = if (position and edge != 0) 1f else 0f

    override fun getTopFadingEdgeStrength(): Float = strength(TOP)

    override fun getBottomFadingEdgeStrength(): Float = strength(BOTTOM)

    override fun getLeftFadingEdgeStrength(): Float = strength(LEFT)

    override fun getRightFadingEdgeStrength(): Float = strength(RIGHT)

    companion object {
        // Bit flags: TOP or RIGHT is 9, and strength tests each bit on its own.
        const val TOP = 1
        const val BOTTOM = 2
        const val LEFT = 4
        const val RIGHT = 8
    }
}
