/*
 * Adds a gap of space pixels below every RecyclerView item and leaves the other three offsets
 * untouched.
 */
package com.talrabex.biz.tb.widgtet

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = space
    }
}
