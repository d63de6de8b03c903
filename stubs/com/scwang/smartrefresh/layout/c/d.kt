// Stand-in for SmartRefreshLayout 1.x: told when a pull down starts a refresh.
package com.scwang.smartrefresh.layout.c

import com.scwang.smartrefresh.layout.api.RefreshLayout

fun interface d {
    fun onRefresh(refreshLayout: RefreshLayout)
}
