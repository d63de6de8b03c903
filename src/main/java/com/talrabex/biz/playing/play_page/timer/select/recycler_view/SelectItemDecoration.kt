/*
 * Adds the item gap to the right of every item except the last, matching the (n−1) gaps taken out
 * in SleepTimeItemMapper's width calculation.
 */
package com.talrabex.biz.playing.play_page.timer.select.recycler_view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.playing.R
import com.talrabex.common.util.ext.dimensionPixelSize

/**
 * 通过 decoration 设置 item 之间的间距，最后一个 item 不设置。
 */
internal class SelectItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val currentPosition = parent.getChildAdapterPosition(view)
        // With no adapter, itemCount counts as 0, so the last index is −1. An unbound view's
        // NO_POSITION (−1) then counts as last and gets no gap.
        val isLast = currentPosition == (parent.adapter?.itemCount ?: 0) - 1
        outRect.right = if (isLast) {
            0
        } else {
            dimensionPixelSize(R.dimen.playing_distance_between_select_item)
        }
    }
}
