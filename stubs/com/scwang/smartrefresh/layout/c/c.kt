// Stand-in for SmartRefreshLayout 1.x: told of every state change of the layout.
package com.scwang.smartrefresh.layout.c

import com.scwang.smartrefresh.layout.a.j
import com.scwang.smartrefresh.layout.constant.RefreshState

interface c {
    fun a(refreshLayout: j, oldState: RefreshState, newState: RefreshState)
}
