/*
 * Keeps a RecyclerView at its top when items are inserted at the start of its adapter.
 */
package com.talrabex.common.arch.playconvert

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.services.apm.api.a_2

/**
 * 在RecyclerView头部插入数据时，保持当前界面在前台的元素，不向下移动
 */
fun RecyclerView.keepInTopWhenInsertToTop() {
    val adapter = this.adapter
    val layoutManager = this.layoutManager
    // Without an adapter and a LinearLayoutManager, nothing is registered, so call this after both
    // are set.
    if (adapter == null || layoutManager !is LinearLayoutManager) {
        a_2.a("adapter and LinearLayoutManager should be set before invoke this method")
        return
    }
    adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            // Scrolls only when the insert starts at 0 and item 0 is the first fully visible item,
            // so a user scrolled further down stays put.
            if (positionStart == 0 && positionStart == layoutManager.findFirstCompletelyVisibleItemPosition()) {
                layoutManager.scrollToPosition(0)
            }
        }
    })
}
