// Stand-in for SmartRefreshLayout 1.x: a state listener that does nothing until overridden.
package com.scwang.smartrefresh.layout.c

import com.scwang.smartrefresh.layout.a.j
import com.scwang.smartrefresh.layout.constant.RefreshState

open class g : c {
    override fun a(refreshLayout: j, oldState: RefreshState, newState: RefreshState) {}
}
