/*
 * Fans refresh and load-more callbacks out to every added RefreshListener in the order they were
 * added, so one registration on the layout serves many listeners.
 */
package com.talrabex.common.ui.refresh

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.scwang.smartrefresh.layout.a.j

class RefreshListenerDispatcher : RefreshListener {
    private val listeners = ArrayList<RefreshListener>()

    override fun onRefresh(refreshLayout: j) {
        // When PatchProxy reports the call as supported, no listener is notified.
        if (PatchProxy.proxy(arrayOf(refreshLayout), this, changeQuickRedirect, false, 20140).isSupported) return
        listeners.forEach { it.onRefresh(refreshLayout) }
    }

    override fun onLoadMore(refreshLayout: j) {
        if (PatchProxy.proxy(arrayOf(refreshLayout), this, changeQuickRedirect, false, 20141).isSupported) return
        listeners.forEach { it.onLoadMore(refreshLayout) }
    }

    fun addListener(listener: RefreshListener) {
        if (PatchProxy.proxy(arrayOf(listener), this, changeQuickRedirect, false, 20139).isSupported) return
        // Duplicates are found with equals, so a listener added twice is still called once per
        // event.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
