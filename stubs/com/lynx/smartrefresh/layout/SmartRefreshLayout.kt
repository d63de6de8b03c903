// Stand-in for Lynx's pull-to-refresh layout (com.lynx.smartrefresh, not served): keeps the default
// header and footer creators the host sets; no hybrid container here pulls to refresh.
package com.lynx.smartrefresh.layout

import com.lynx.smartrefresh.layout.a.a_2
import com.lynx.smartrefresh.layout.a.b

class SmartRefreshLayout {
    companion object {
        var headerCreator: b? = null
            private set
        var footerCreator: a_2? = null
            private set

        @JvmStatic
        fun setDefaultRefreshHeaderCreator(creator: b) {
            headerCreator = creator
        }

        @JvmStatic
        fun setDefaultRefreshFooterCreator(creator: a_2) {
            footerCreator = creator
        }
    }
}
