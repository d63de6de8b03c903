/*
 * Finds the load-state view under a root view, gives it an EmptyHistoryStateView to build its
 * state views, then forwards each LoadState to it. setup must come first. Until then, or when no
 * view with that id exists, setLoadState does nothing.
 */
package com.talrabex.biz.search.history.history_delegate.view_controller.a

import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.search.SearchResources
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.load.view.LoadStateView

class LoadStateBinderImpl : LoadStateBinder {
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    private var loadStateView: LoadStateView? = null

    fun setup(rootView: View) {
        if (PatchProxy.proxy(arrayOf(rootView), this, quickRedirect, false, 13471).isSupported) {
            return
        }
        initViews(rootView)
    }

    private fun initViews(rootView: View) {
        if (PatchProxy.proxy(arrayOf(rootView), this, quickRedirect, false, 13469).isSupported) {
            return
        }
        findStateView(rootView)
    }

    private fun findStateView(rootView: View) {
        if (PatchProxy.proxy(arrayOf(rootView), this, quickRedirect, false, 13470).isSupported) {
            return
        }
        loadStateView = rootView.findViewById<LoadStateView>(SearchResources.SearchIds.search_load_state_view)
        // The factory is set before any state arrives, so the first setLoadState already builds
        // its views through EmptyHistoryStateView.
        loadStateView?.setStateViewFactory(EmptyHistoryStateView())
    }


    override fun setLoadState(loadState: LoadState) {
        if (PatchProxy.proxy(arrayOf(loadState), this, quickRedirect, false, 13468).isSupported) {
            return
        }
        loadStateView?.setLoadState(loadState)
    }
}
