// Stand-in for SmartRefreshLayout 1.x: a refresh header (shown above the content while pulling down).
package com.scwang.smartrefresh.layout.a

import com.scwang.smartrefresh.layout.api.RefreshInternal

interface g : RefreshInternal
