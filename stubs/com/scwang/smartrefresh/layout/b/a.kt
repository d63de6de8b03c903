// Stand-in for SmartRefreshLayout 1.x: base of a header or footer that wraps one view.
package com.scwang.smartrefresh.layout.b

import android.view.View
import com.scwang.smartrefresh.layout.a.i
import com.scwang.smartrefresh.layout.a.j
import com.scwang.smartrefresh.layout.api.RefreshInternal
import com.scwang.smartrefresh.layout.constant.RefreshState

abstract class a(override val view: View) : RefreshInternal {
    override fun a(kernel: i, height: Int, extendHeight: Int) {}

    override fun a(refreshLayout: j, oldState: RefreshState, newState: RefreshState) {}

    override fun a(isDragging: Boolean, percent: Float, offset: Int, height: Int, extendHeight: Int) {}
}
