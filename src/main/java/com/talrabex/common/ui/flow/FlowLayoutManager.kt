/*
 * Places children left to right in rows, wrapping to a new row when the next child would pass the
 * width inside the padding, and stops after mLimitLine rows. onLayoutChildren scraps all views and
 * resets the position range and row count, then layoutItems measures and places each child in
 * order. Afterwards it calls layoutOverflow if items were cut off or layoutLastLine otherwise,
 * passing where the next child would start. Vertical scrolling is off, so only the rows laid out
 * here are shown.
 */
package com.talrabex.common.ui.flow

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class FlowLayoutManager(
    private val mContext: Context, private val mLimitLine: Int
) : LinearLayoutManager(mContext) {

    private var hasOverflow = false
    private var firstPosition = RecyclerView.NO_POSITION
    private var lastPosition = RecyclerView.NO_POSITION
    /**
     * Counts rows used; starts at 1 because the first child always opens a row.
     */
    private var lineCount = 1

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State?) {
        if (itemCount == 0) {
            detachAndScrapAttachedViews(recycler)
            return
        }

        // Pre-layout passes are skipped, so no predictive item animations are laid out.
        if (state != null && state.isPreLayout) {
            return
        }

        detachAndScrapAttachedViews(recycler)

        hasOverflow = false
        firstPosition = 0
        // The whole adapter range is laid out unless the line limit lowers lastPosition.
        lastPosition = itemCount - 1
        lineCount = 1
        layoutItems(recycler, state)
    }

    private fun layoutItems(recycler: RecyclerView.Recycler, state: RecyclerView.State?) {
        var offsetX = paddingLeft
        var offsetY = paddingTop
        var lineHeight = 0

        var i = firstPosition
        while (i <= lastPosition) {
            val view = recycler.getViewForPosition(i) ?: return

            addView(view)
            measureChildWithMargins(view, 0, 0)

            val childWidth = getChildWidthWithMargins(view)
            val childHeight = getChildHeightWithMargins(view)

            // Fits if the row's used width plus this child stays within the available width; e.g.
            // 250 used of 300 with a 60-wide child gives 310, so it wraps.
            if (offsetX - paddingLeft + childWidth <= getAvailableWidth()) {
                layoutDecoratedWithMargins(
                    view, offsetX, offsetY, offsetX + childWidth, offsetY + childHeight
                )
                offsetX += childWidth
                lineHeight = Math.max(lineHeight, childHeight)
            } else {
                lineCount++
                // Stop once the line limit is exceeded; the remaining items are left out.
                if (lineCount > mLimitLine) {
                    removeAndRecycleView(view, recycler)
                    // lastPosition becomes the last child actually placed and lineCount is pulled
                    // back to the rows shown.
                    lastPosition = i - 1
                    hasOverflow = true
                    lineCount = mLimitLine
                    break
                }
                offsetX = paddingLeft
                // The next row starts below the tallest child of the previous row.
                offsetY += lineHeight
                lineHeight = Math.max(0, childHeight)
                layoutDecoratedWithMargins(
                    view, offsetX, offsetY, offsetX + childWidth, offsetY + childHeight
                )
                offsetX += childWidth
            }
            i++
        }
        if (hasOverflow) {
            layoutOverflow(recycler, state, offsetX, offsetY)
        } else {
            layoutLastLine(recycler, state, offsetX, offsetY)
        }
    }

    // Called after layout when items were cut off at the line limit.
    open fun layoutOverflow(recycler: RecyclerView.Recycler?, state: RecyclerView.State?, offsetX: Int, offsetY: Int) {}

    // Called after layout when all items fit within the line limit.
    open fun layoutLastLine(recycler: RecyclerView.Recycler?, state: RecyclerView.State?, offsetX: Int, offsetY: Int) {}

    fun getChildWidthWithMargins(view: View): Int {
        val lp = view.layoutParams as RecyclerView.LayoutParams
        return getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin
    }

    fun getChildHeightWithMargins(view: View): Int {
        val lp = view.layoutParams as RecyclerView.LayoutParams
        return getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin
    }

    fun getAvailableWidth(): Int {
        return width - paddingLeft - paddingRight
    }

    override fun canScrollVertically(): Boolean {
        return false
    }
}
