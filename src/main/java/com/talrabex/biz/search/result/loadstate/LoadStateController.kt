/*
 * Drives the search load-state view. bindLoadState finds the view by id under the parent and gives
 * it a DefaultStateViewFactory with the search empty text and the caller's click listener.
 * onLoadStateChanged then passes each new LoadState to that view. Calls made before binding, or
 * when the id is absent, do nothing because the reference stays null.
 */
package com.talrabex.biz.search.result.loadstate

import android.view.View
import com.talrabex.biz.search.R
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.load.view.DefaultStateViewFactory
import com.talrabex.common.arch.load.view.LoadStateView
import com.talrabex.common.arch.load.view.OnStateViewClickListener
import com.talrabex.common.util.ext.dip2px

class LoadStateController : LoadStateListener {

    private var loadStateView: LoadStateView? = null

    /**
     * Binding again replaces the view reference and sets the factory and listener once more.
     */
    fun bindLoadState(parentView: View, listener: OnStateViewClickListener) {
        setupLoadState(parentView, listener)
    }

    private fun setupLoadState(parentView: View, listener: OnStateViewClickListener) {
        initLoadStateView(parentView, listener)
    }

    private fun initLoadStateView(parentView: View, listener: OnStateViewClickListener) {
        loadStateView = parentView.findViewById(R.id.search_load_state_view)
        // Empty results show the search empty text.
        loadStateView?.setStateViewFactory(
            DefaultStateViewFactory(
                R.string.search_result_empty
            )
        )
        loadStateView?.setOnStateViewClickListener(listener)
    }

    override fun onLoadStateChanged(loadState: LoadState) {
        loadStateView?.setLoadState(loadState)
    }
}
