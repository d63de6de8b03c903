/*
 * Spaces the action items in a horizontal RecyclerView so that a whole number of items fits across
 * the screen, or a half item is left showing. It works from the screen width, the fixed item width
 * and the item count. The first item gets a leading margin, the last gets a trailing margin, and
 * every other item gets the computed gap on its right.
 */
package com.talrabex.biz.playing.more.actions.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.common.util.ext.dimensionPixelSize
import com.talrabex.common.util.ext.dip2px
import com.talrabex.common.util.ScreenUtil

class ActionItemDecoration : RecyclerView.ItemDecoration() {

    companion object {}

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val currentPos = parent.getChildAdapterPosition(view)
        // With no adapter the count is 0.
        val itemCount = parent.adapter?.itemCount ?: 0

        // Screens narrower than 360dp count as small and use the 3.5-item layout below.
        val maxContainerWidth = 360.dip2px()
        val windowWidth = ScreenUtil.getScreenWidth()
        val actionItemWidth = PlayingResources.dimen.playing_dialog_action_width.dimensionPixelSize()

        val itemTopMargin = 12.dip2px()

        val isNormalScreen = windowWidth >= maxContainerWidth
        // Few items are spread evenly; with more items the gap leaves half of the next item visible
        val visibleNormalItemOffset = if (isNormalScreen) {
            // For example, with a 1080px screen, 200px items and 36px for 12dp: (1080 - 800 - 36 -
            // 36) / 3 = 69px of gap (integer division).
            if (itemCount < 5 ) {
                (windowWidth - actionItemWidth * 4 - itemTopMargin - 12.dip2px()) / 3
            } else {
                ((windowWidth - actionItemWidth * 4.5f -  itemTopMargin) / 4).toInt()
            }
        } else {
            if (itemCount < 4 ) {
                (windowWidth - actionItemWidth * 4 - itemTopMargin - 12.dip2px()) / 3
            } else {
                ((windowWidth - actionItemWidth * 3.5f -  itemTopMargin) / 3).toInt()
            }
        }

        outRect.left = if (currentPos == 0) itemTopMargin else 0
        // The last item ends with a fixed 12dp instead of a gap. So the computed gap only ever
        // separates items.
        outRect.right = if (currentPos == itemCount - 1) 12.dip2px() else visibleNormalItemOffset
    }
}
