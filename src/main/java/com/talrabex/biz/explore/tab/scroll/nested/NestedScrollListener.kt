/*
 * Receives scroll start and end from NestedParentRecyclerView.
 */
package com.talrabex.biz.explore.tab.scroll.nested

interface NestedScrollListener {
    fun onScrollStart()
    fun onScrollEnd()
}
