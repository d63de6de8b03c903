// Stand-in for SmartRefreshLayout 1.x (not served by any registry): the layout as its listeners see it.
package com.scwang.smartrefresh.layout.api

interface RefreshLayout
