// Stand-in for SmartRefreshLayout 1.x: makes the header of each new layout.
package com.scwang.smartrefresh.layout.a

import android.content.Context

interface a_2 {
    fun a(context: Context, layout: j): g
}
