// Stand-in for SmartRefreshLayout 1.x (not served by any registry): the states a pull passes through.
package com.scwang.smartrefresh.layout.constant

enum class RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish,
    PullUpToLoad,
    ReleaseToLoad,
    Loading,
    LoadFinish
}
