// Stand-in for SmartRefreshLayout 1.x: a refresh footer (shown below the content while loading more).
package com.scwang.smartrefresh.layout.a

import com.scwang.smartrefresh.layout.api.RefreshInternal

interface f : RefreshInternal
