// Stand-in for SmartRefreshLayout 1.x: told when the layout starts loading more.
package com.scwang.smartrefresh.layout.c

import com.scwang.smartrefresh.layout.api.RefreshLayout

fun interface b {
    fun onLoadMore(refreshLayout: RefreshLayout)
}
