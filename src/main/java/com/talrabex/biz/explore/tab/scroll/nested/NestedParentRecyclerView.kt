/*
 * A RecyclerView that passes its scroll-state changes to a single NestedScrollListener and can
 * jump back to the top.
 */
package com.talrabex.biz.explore.tab.scroll.nested

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * The discover block list: reports when a scroll starts and when it settles.
 */
class NestedParentRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    private var scrollListener: NestedScrollListener? = null

    fun setScrollListener(listener: NestedScrollListener) {
        scrollListener = listener
    }

    fun resetScroll() {
        // Any fling is stopped first so it cannot carry the list away from position 0 after the
        // jump.
        stopScroll()
        scrollToPosition(0)
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        // Every non-idle state, dragging or settling, calls onScrollStart, so it can fire more
        // than once before the single onScrollEnd at idle.
        if (state == SCROLL_STATE_IDLE) scrollListener?.onScrollEnd() else scrollListener?.onScrollStart()
    }
}
