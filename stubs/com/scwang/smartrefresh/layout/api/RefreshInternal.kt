// Stand-in for SmartRefreshLayout 1.x: what the layout tells its header and footer.
package com.scwang.smartrefresh.layout.api

import android.view.View
import com.scwang.smartrefresh.layout.a.i
import com.scwang.smartrefresh.layout.a.j
import com.scwang.smartrefresh.layout.constant.RefreshState

interface RefreshInternal {
    val view: View

    /** The layout has taken this view; height is the pull distance that triggers the action. */
    fun a(kernel: i, height: Int, extendHeight: Int)

    /** The layout moved from one state to another. */
    fun a(refreshLayout: j, oldState: RefreshState, newState: RefreshState)

    /** The content is offset by [offset] px, [percent] of [height]. */
    fun a(isDragging: Boolean, percent: Float, offset: Int, height: Int, extendHeight: Int)
}
