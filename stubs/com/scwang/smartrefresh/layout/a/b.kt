// Stand-in for SmartRefreshLayout 1.x: makes the footer of each new layout.
package com.scwang.smartrefresh.layout.a

import android.content.Context

interface b {
    fun b(context: Context, layout: j): f
}
