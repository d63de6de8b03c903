/*
 * Mirrors a hybrid page's load outcome on the fragment. The delegate registers a page-state
 * listener on the HybridView. It turns each callback into a LoadState and pushes that state to
 * both the fragment's state view and the HybridView. Clicking the state view in any state that is
 * not loading reloads the page, so a failed load can be retried.
 */
package com.talrabex.biz.hybrid.fragment.navbar

import android.os.Bundle
import android.view.View
import com.talrabex.biz.hybrid.HybridView
import com.talrabex.biz.hybrid.R
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.load.showByState
import com.talrabex.common.arch.load.view.OnStateViewClickListener
import com.talrabex.common.arch.load.view.getFragmentStateView
import com.talrabex.common.arch.load.view.setFragmentLoadState
import com.talrabex.common.arch.net.NetworkManager
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog

class HybridLoadStateDelegate(
    private val hostFragment: BaseFragment
) : FragmentComponent {

    companion object

    private var hybridView: HybridView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindHybridView(view)
        bindLoadStateView()
    }

    private fun bindHybridView(view: View) {
        hybridView = view.findViewById(R.id.hybrid_container_view)
        // loadStateListener is a property initialized during construction, so it is already set
        // when onViewCreated reaches this line.
        hybridView?.addListener(loadStateListener)
    }

    private fun bindLoadStateView() {
        hostFragment.getFragmentStateView()?.setOnStateViewClickListener(object : OnStateViewClickListener {
            override fun onStateViewClick(state: LoadState) {
                when {
                    // Clicks while loading are ignored, so a load already in progress is not
                    // restarted.
                    state.isLoading -> {
                    }
                    else -> hybridView?.reload()
                }
            }
        })
    }

    private val loadStateListener = object : HybridView.PageStateListener {

        override fun onPageFinished() {
            // The logger is initialized on first use, and only when the INFO level would actually
            // log.
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                ALog.i(LazyLogger.buildTag("LoadStateDelegate"), "onLoadSuccess")
            }
            showLoadState(LoadState.success())
        }

        override fun onPageHidden() {
            val tag = LazyLogger.buildTag("LoadStateDelegate")
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                ALog.e(LazyLogger.buildTag(tag), "onLoadFailed")
            }
            // A failure with the network available is shown as a server error. Without a network
            // it is shown as an unknown error.
            val loadState = if (NetworkManager.isNetworkAvailable()) {
                LoadState.serverError
            } else {
                LoadState.unknownError
            }
            showLoadState(loadState)
        }

        override fun onPageShown() {
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                ALog.i(LazyLogger.buildTag("LoadStateDelegate"), "onLoadSuccess")
            }
            showLoadState(LoadState.success())
        }
    }

    /**
     * Public so other code can set a state directly. It updates the fragment's state view first
     * and then the hybrid view, and the hybrid-view update is skipped when none is bound.
     */
    fun showLoadState(state: LoadState) {
        hostFragment.setFragmentLoadState(state)
        hybridView?.run {
            showByState(state)
        }
    }

}
