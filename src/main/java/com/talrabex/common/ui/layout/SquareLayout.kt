/*
 * Frame layout that can force itself square. The fit mode, read from XML or set at runtime,
 * decides whether onMeasure copies the offered width or the offered height into both dimensions as
 * exact sizes before normal FrameLayout measuring runs.
 */
package com.talrabex.common.ui.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.talrabex.common.ui.ResourceIds

/** Keeps a square aspect ratio fitted to the given width or height, depending on the fit mode. */
open class SquareLayout : FrameLayout {

    /**
     * Holds one of the FIT_MODE constants; any other value behaves like FIT_MODE_NONE because
     * onMeasure has no branch for it.
     */
    private var fitMode = FIT_MODE_NONE

    constructor(context: Context) : super(context) {
        readAttributes(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        readAttributes(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        readAttributes(context, attrs, defStyle)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?, defStyle: Int) {
        // With no attribute set, as from the one-argument constructor, the mode stays
        // FIT_MODE_NONE.
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(
                attrs, ResourceIds.Styleable.SquareLayout,
                defStyle, android.R.style.Theme
            )
            // A missing fit attribute falls back to FIT_MODE_NONE, and the array is recycled right
            // after this single read.
            fitMode = typedArray.getInt(ResourceIds.Styleable.SquareLayout_fit, FIT_MODE_NONE)
            typedArray.recycle()
        }
    }

    fun setFit(orientation: Int) {
        fitMode = orientation
        invalidate()
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthMeasureSpecResult = widthMeasureSpec
        var heightMeasureSpecResult = heightMeasureSpec

        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        // Only the size of the offered spec is kept and its mode is dropped. For example, a width
        // spec of AT_MOST 300 under FIT_MODE_WIDTH becomes EXACTLY 300 for both sides, giving 300
        // by 300.
        when (fitMode) {
            FIT_MODE_WIDTH -> {
                widthMeasureSpecResult = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                heightMeasureSpecResult = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
            }
            FIT_MODE_HEIGHT -> {
                widthMeasureSpecResult = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                heightMeasureSpecResult = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            }
        }

        super.onMeasure(widthMeasureSpecResult, heightMeasureSpecResult)
    }

    companion object {
        const val FIT_MODE_NONE = 0
        const val FIT_MODE_WIDTH = 1
        const val FIT_MODE_HEIGHT = 2
    }
}
