/*
 * Supplies the views that a load-state view shows for the search history. The empty state inflates
 * a dedicated history layout, while the loading and error states each get a fresh blank View. Each
 * builder first lets PatchProxy return a View in its place when the result reports isSupported.
 */
package com.talrabex.biz.search.history.history_delegate.view_controller.a

import android.view.View
import android.view.ViewGroup
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.search.SearchResources
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.load.view.DefaultStateViewFactory
import com.talrabex.common.util.ext.view.inflate

class EmptyHistoryStateView : DefaultStateViewFactory() {
    companion object {
        @JvmField
        var quickRedirect31: ChangeQuickRedirect? = null
    }

    override fun buildEmptyView(parent: ViewGroup): View {
        val proxy = PatchProxy.proxy(arrayOf(parent), this, quickRedirect31, false, 13467)
        return if (proxy.isSupported) {
            proxy.result as View
        } else parent.inflate(SearchResources.LayoutIds.search_empty_history_layout, false)
    }

    override fun buildLoadingView(parent: ViewGroup): View {
        val proxy = PatchProxy.proxy(arrayOf(parent), this, quickRedirect31, false, 13465)
        if (proxy.isSupported) {
            return proxy.result as View
        }
        // An empty view: history shows nothing while it loads.
        return View(parent.context)
    }

    /**
     * The error view is blank for every state passed in; the state is used only as an argument to
     * PatchProxy.
     */
    override fun buildErrorView(state: LoadState, parent: ViewGroup): View {
        val proxy = PatchProxy.proxy(arrayOf(state, parent), this, quickRedirect31, false, 13466)
        if (proxy.isSupported) {
            return proxy.result as View
        }
        return View(parent.context)
    }
}
