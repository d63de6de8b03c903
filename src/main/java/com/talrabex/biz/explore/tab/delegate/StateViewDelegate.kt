/*
 * Shows load states for the explore tab. It finds the LoadStateView and the refresh layout in the
 * parent view, gives the state view an ExploreStateViewFactory, and routes clicks on the state
 * view to a RetryListener. showState pushes each new state to both views, so they follow the same
 * LoadState. Construction binds the views before the click listener, because the click adapter is
 * installed through the stored stateView. Each method body first consults PatchProxy.proxy and
 * returns early when the result reports isSupported.
 */
package com.talrabex.biz.explore.tab.delegate

import android.view.View
import android.view.ViewGroup
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.explore.ExploreResources
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.load.showByState
import com.talrabex.common.arch.load.view.LoadStateView
import com.talrabex.common.arch.load.view.OnStateViewClickListener
import com.talrabex.common.util.ext.dip2px

/**
 * 处理加载的状态
 */
class StateViewDelegate(
    parent: View,
    actionListener: RetryListener
) {

    /**
     * Null when the parent has no explore_state_view; every later use is a safe call, so a missing
     * view turns those calls into no-ops.
     */
    private var stateView: LoadStateView? = null

    /**
     * Typed only as View because the only thing done with it is the showByState extension. It is
     * looked up by the same id RefreshDelegate uses for its SmartRefreshLayout.
     */
    private var refreshLayout: View? = null

    init {
        bindViews(parent)
        // Relies on bindViews having set stateView; if it did not, no click listener is installed.
        bindStateClick(actionListener)
    }

    private fun bindViews(view: View) {
        if (PatchProxy.proxy(
                arrayOf(view),
                this,
                patchRedirect,
                false,
                3559
            ).isSupported
        ) {
            return
        }
        stateView = view.findViewById(ExploreResources.Id.explore_state_view)
        refreshLayout =  view.findViewById(ExploreResources.Id.explore_refresh_layout)
        stateView?.setStateViewFactory(ExploreStateViewFactory())
    }

    private fun bindStateClick(listener: RetryListener) {
        if (PatchProxy.proxy(
                arrayOf(listener),
                this,
                patchRedirect,
                false,
                3560
            ).isSupported
        ) {
            return
        }
        stateView?.setOnStateViewClickListener(StateClickAdapter(listener))
    }

    fun showState(state: LoadState) {
        if (PatchProxy.proxy(
                arrayOf(state),
                this,
                patchRedirect,
                false,
                3561
            ).isSupported
        ) {
            return
        }
        // Both views receive the same state, and a missing view skips only its own update.
        stateView?.setLoadState(state)
        refreshLayout?.showByState(state)
    }

    interface RetryListener {
        fun onRetry()
    }

    /**
     * Turns a click on the state view into onRetry only for the error states listed below.
     */
    private class StateClickAdapter(private val listener: RetryListener) : OnStateViewClickListener {
        companion object {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }

        override fun onStateViewClick(state: LoadState) {
            if (PatchProxy.proxy(
                    arrayOf(state),
                    this,
                    patchRedirect,
                    false,
                    3558
                ).isSupported
            ) {
                return
            }
            // Only these three states trigger a retry, and clicks on any other state are ignored.
            // Loading is not included, so a click while loading requests no retry.
            if (
                state == LoadState.networkError()
                || state == LoadState.unknownError
                || state == LoadState.serverError
            ) {
                listener.onRetry()
            }
        }

    }

    /**
     * Passes null, null, 48 dp converted to pixels, and true to DefaultStateViewFactory. Only
     * buildEmptyView is overridden, and it builds the default empty view unless the patch result
     * supplies one.
     */
    class ExploreStateViewFactory : com.talrabex.common.arch.load.view.DefaultStateViewFactory(
        null,
        null,
        48.dip2px(),
        true
    ) {

        companion object {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }

        override fun buildEmptyView(parent: ViewGroup): View {
            val result = PatchProxy.proxy(
                arrayOf(parent),
                this,
                patchRedirect,
                false,
                3557
            )
            if (result.isSupported) {
                return result.result as View
            }
            return super.buildEmptyView(parent)
        }
    }

    /**
     * Read by PatchProxy.proxy in the outer class's methods; each nested class passes its own
     * companion's field instead.
     */
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
