// Stand-in for Lynx's pull-to-refresh header (c) and footer (b) bases (com.lynx.smartrefresh, not
// served): a view that the layout tells of its state changes, size and drag.
package com.lynx.smartrefresh.layout.b

import android.view.View
import com.lynx.smartrefresh.layout.a.i
import com.lynx.smartrefresh.layout.a.j
import com.lynx.smartrefresh.layout.constant.RefreshState

abstract class RefreshInternal(val view: View) {
    open fun a(refreshLayout: j, oldState: RefreshState, newState: RefreshState) {}

    open fun a(kernel: i, width: Int, height: Int) {}

    open fun a(isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {}
}

open class c(view: View) : RefreshInternal(view)

open class b(view: View) : RefreshInternal(view)
