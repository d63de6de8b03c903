// Stand-in for SmartRefreshLayout 1.x: the layout's kernel as handed to a header or footer.
package com.scwang.smartrefresh.layout.a

interface i {
    val refreshLayout: j
}
