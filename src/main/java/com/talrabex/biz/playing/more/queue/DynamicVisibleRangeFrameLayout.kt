/*
 * Frame layout whose children are drawn only inside a rectangle: the caller sets its horizontal
 * span, and its height is the full measured height. setVisibleRange rebuilds the clip path and
 * invalidates, and dispatchDraw then clips before drawing children.
 */
package com.talrabex.biz.playing.more.queue

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.FrameLayout
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog

/**
 * 设计为矩形, 仅能设置矩形的X轴范围
 */
@Suppress("WeakerAccess")
class DynamicVisibleRangeFrameLayout : FrameLayout {
    private val visibleRangePath: Path = Path()

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    public override fun dispatchDraw(canvas: Canvas) {
        // An empty path, the state before any setVisibleRange call, means children draw unclipped.
        if (!visibleRangePath.isEmpty) {
            canvas.clipPath(visibleRangePath)
        }

        super.dispatchDraw(canvas)
    }

    /**
     * 设置子View的可显示区域(矩形), 仅X轴的范围为可调整范围
     * @param start 矩形的左边距离父View左边的距离
     * @param end 矩形的右边距离父View左边的距离
     */
    fun setVisibleRange(start: Float, end: Float) {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.buildTag("DynamicVisibleRangeFrameLayout"), "setVisibleRange: start: $start, end: $end")
        }

        visibleRangePath.reset()
        // Height comes from measuredHeight at call time; e.g. start 100 and end 300 show children
        // only between x 100 and x 300.
        visibleRangePath.addRect(start, 0f, end, measuredHeight.toFloat(), Path.Direction.CW)
        invalidate()
    }

    companion object
}
