/*
 * Finds the refresh layout inside a bound view, sets it up once, and then forwards enable and stop
 * commands to it. One RefreshListenerDispatcher is registered on the layout under both listener
 * interfaces, so listeners added through addRefreshListener before or after bind are reached
 * without touching the layout again.
 */
package com.talrabex.common.ui.refresh

import android.view.View
import android.view.ViewGroup
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.ui.ResourceIds
import com.talrabex.common.ui.view.loading.LoadingFooter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.a.f

//用于管理刷新
class RefreshPresenter : RefreshControl {
    /**
     * Stays null until bind runs, or when the view has no child with the ui_refresh_layout id; the
     * commands are then no-ops.
     */
    private var refreshLayout: SmartRefreshLayout? = null
    private val listeners = RefreshListenerDispatcher()

    fun bind(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 20151).isSupported) return
        setUpRefreshLayout(view)
    }

    private fun setUpRefreshLayout(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 20148).isSupported) return
        refreshLayout = view.findViewById(ResourceIds.IdRes.ui_refresh_layout)
        refreshLayout?.apply {
            this.b(false)
            this.a(false)
            // The same dispatcher is passed twice, once per interface, so refresh and load-more
            // events both reach it.
            this.a(listeners as com.scwang.smartrefresh.layout.c.d)
            this.a(listeners as com.scwang.smartrefresh.layout.c.b)
            this.a(LoadingFooter(this as ViewGroup) as f)
        }
    }

    override fun setRefreshEnabled(enabled: Boolean) {
        // The Boolean goes to the proxy as a byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(arrayOf<Any>((if (enabled) 1 else 0).toByte()), this, changeQuickRedirect, false, 20146).isSupported) return
        refreshLayout?.a(enabled)
    }

    override fun stopRefreshing() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 20152).isSupported) return
        refreshLayout?.h()
    }

    fun addRefreshListener(listener: RefreshListener) {
        if (PatchProxy.proxy(arrayOf(listener), this, changeQuickRedirect, false, 20147).isSupported) return
        listeners.addListener(listener)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
