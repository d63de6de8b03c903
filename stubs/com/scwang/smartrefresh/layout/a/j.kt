// Stand-in for SmartRefreshLayout 1.x: the short name some callers use for the layout interface.
package com.scwang.smartrefresh.layout.a

typealias j = com.scwang.smartrefresh.layout.api.RefreshLayout
