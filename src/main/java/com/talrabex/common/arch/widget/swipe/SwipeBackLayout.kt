/*
 * Lets the first child be dragged along one axis with ViewDragHelper. When the drag is released,
 * the child either slides out or settles back. Touch events reach the helper only while swiping is
 * enabled and touchable and a child exists. tryCaptureView adds the interceptor check and refuses
 * new drags once finishing is set. While the content moves, onViewPositionChanged reports offset
 * and progress to the swipe listener. After a finishing release, it calls the finish listener once
 * the content reaches the full range. computeScroll keeps the settle animation stepping from frame
 * to frame.
 */
package com.talrabex.common.arch.widget.swipe

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper
import kotlin.math.abs

/**
 * A layout whose content (its first child) can be dragged away from one edge. Released past a
 * third of the way, or flung, the content slides out and OnFinishListener.onFinish runs;
 * otherwise it settles back. An interceptor that answers true keeps a drag from starting.
 * Mirror reverses the drag direction of the edge.
 */
class SwipeBackLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * LEFT and RIGHT drag horizontally, and TOP and BOTTOM drag vertically.
     */
    enum class DragEdge { LEFT, TOP, RIGHT, BOTTOM }

    interface OnFinishListener {
        fun onFinish()
    }

    /**
     * offset is the content's distance from its rest position in pixels, progress that distance
     * as a share (0..1) of the layout's size; states are ViewDragHelper's (0 idle, 1 dragging,
     * 2 settling). Both naming pairs are called.
     */
    interface OnSwipeBackListener {
        fun onSwipe(offset: Float, progress: Float) {}
        fun onStateChanged(state: Int) {}
        fun onSwipeProgress(swipeRatio: Float, swipeOffsetRatio: Float) {}
        fun onSwipeStateChanged(state: Int) {}
    }

    /**
     * onSwipe is routed to onViewPositionChanged, so fraction receives the offset in pixels and
     * percentage receives the 0..1 progress.
     */
    interface SwipeBackListener : OnSwipeBackListener {
        fun onViewPositionChanged(fraction: Float, percentage: Float)

        override fun onSwipe(offset: Float, progress: Float) = onViewPositionChanged(offset, progress)
    }

    interface SwipeBackInterceptor {
        /**
         * @return true to keep the swipe from starting.
         */
        fun intercept(): Boolean
    }

    /**
     * The interceptor's answer comes from onSwipe, so returning true there blocks a drag.
     */
    interface SwipeListener : SwipeBackInterceptor {
        fun onSwipe(): Boolean

        override fun intercept(): Boolean = onSwipe()
    }

    private var dragEdge = DragEdge.LEFT
    private var mirror = false
    private var enabled = true
    private var touchable = true
    private var finishListener: OnFinishListener? = null
    private var swipeListener: OnSwipeBackListener? = null
    private var interceptor: SwipeBackInterceptor? = null
    /**
     * Set on every release. While true, it refuses new captures and allows the finish call in
     * onViewPositionChanged.
     */
    private var finishing = false

    private val dragHelper = ViewDragHelper.create(this, 1f, DragCallback())

    init {
        // Fills its parent when added without layout parameters (SwipeBackPage adds it so).
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    fun setDragEdge(edge: DragEdge) {
        dragEdge = edge
    }

    fun setMirror(mirror: Boolean) {
        this.mirror = mirror
    }

    fun setSwipeBackEnable(enable: Boolean) {
        enabled = enable
    }

    fun setTouchable(touchable: Boolean) {
        this.touchable = touchable
    }

    fun setOnFinishListener(listener: OnFinishListener?) {
        finishListener = listener
    }

    fun setOnSwipeBackListener(listener: OnSwipeBackListener?) {
        swipeListener = listener
    }

    fun setSwipeBackInterceptor(interceptor: SwipeBackInterceptor?) {
        this.interceptor = interceptor
    }

    private val horizontal: Boolean
        get() = dragEdge == DragEdge.LEFT || dragEdge == DragEdge.RIGHT

    /** +1 when the content leaves toward right/bottom, -1 toward left/top. */
    private val direction: Int
        get() {
            // For example, RIGHT without mirror gives -1, so the content leaves toward negative
            // offsets; with mirror it gives +1.
            val d = if (dragEdge == DragEdge.LEFT || dragEdge == DragEdge.TOP) 1 else -1
            return if (mirror) -d else d
        }

    /**
     * Read from the current size, so it is 0 before layout, which clamps positions to 0 and keeps
     * progress at 0.
     */
    private val range: Int
        get() = if (horizontal) width else height

    /**
     * The interceptor is asked each time a capture is attempted, so its answer can change between
     * gestures.
     */
    private fun canSwipe() = enabled && touchable && childCount > 0 && interceptor?.intercept() != true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // These checks leave out the interceptor. The helper may still intercept, but
        // tryCaptureView refuses the drag.
        if (!enabled || !touchable || childCount == 0) return false
        return try {
            dragHelper.shouldInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // When swiping is off, FrameLayout handles the event. Otherwise every event is claimed, so
        // the helper sees the whole gesture.
        if (!enabled || !touchable || childCount == 0) return super.onTouchEvent(event)
        dragHelper.processTouchEvent(event)
        return true
    }

    override fun computeScroll() {
        // Each call moves the settle one step. Posting another invalidate brings computeScroll
        // back next frame until continueSettling returns false.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation()
        }
    }

    private inner class DragCallback : ViewDragHelper.Callback() {
        /**
         * Only the first child can be captured, and none while a finishing slide is under way.
         */
        override fun tryCaptureView(child: View, pointerId: Int): Boolean =
            child === getChildAt(0) && !finishing && canSwipe()

        /**
         * Returning 0 for the unused axis stops the helper from treating movement along it as a
         * drag.
         */
        override fun getViewHorizontalDragRange(child: View): Int = if (horizontal) range else 0

        override fun getViewVerticalDragRange(child: View): Int = if (horizontal) 0 else range

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int =
            if (horizontal) clamp(left) else 0

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int =
            if (horizontal) 0 else clamp(top)

        /**
         * For example, with width 1080 and direction +1, a left of -50 clamps to 0 and 1200 clamps
         * to 1080. With direction -1, the allowed band is -1080..0.
         */
        private fun clamp(position: Int): Int =
            if (direction > 0) position.coerceIn(0, range) else position.coerceIn(-range, 0)

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            // abs removes the sign, so both leaving directions give the same progress.
            val offset = abs(if (horizontal) left else top).toFloat()
            val progress = if (range > 0) offset / range else 0f
            swipeListener?.onSwipe(offset, progress)
            swipeListener?.onSwipeProgress(progress, progress)
            // Reached only after a release has chosen to finish and the content has arrived at the
            // full range.
            if (finishing && progress >= 1f) {
                finishListener?.onFinish()
            }
        }

        override fun onViewDragStateChanged(state: Int) {
            swipeListener?.onStateChanged(state)
            swipeListener?.onSwipeStateChanged(state)
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            val position = if (horizontal) releasedChild.left else releasedChild.top
            // Multiplying by direction makes a fling in the leaving direction positive, whichever
            // way that is.
            val velocity = (if (horizontal) xvel else yvel) * direction
            // For example, with width 900, range/3 is 300 in integer division, so a release at 301
            // px finishes and one at 300 px does not. A release also finishes if its velocity
            // exceeds four times the helper's minimum fling velocity.
            finishing = abs(position) > range / 3 || velocity > dragHelper.minVelocity * 4
            // The target is the full range on the leaving side (for example, -900 when direction
            // is -1), or 0 to settle back.
            val target = if (finishing) range * direction else 0
            if (horizontal) {
                dragHelper.settleCapturedViewAt(target, 0)
            } else {
                dragHelper.settleCapturedViewAt(0, target)
            }
            // Starts the frame loop that computeScroll continues.
            postInvalidateOnAnimation()
        }
    }
}
