/*
 * Drives the history list inside the host fragment. On view creation it builds a view controller
 * with a click listener; on start it binds each list state from the view model; on resume it asks
 * the view model to start pushing states. A click first hands the item to the view model to be
 * saved. Then, for text items, it fills the search bar and starts a search tagged as coming from
 * history.
 */
package com.talrabex.biz.search.history.history_delegate

import android.view.View
import com.talrabex.biz.search.SearchTextChangeType
import com.talrabex.biz.search.history.history_delegate.data.FlowItem
import com.talrabex.biz.search.history.history_delegate.data.FlowItemType
import com.talrabex.biz.search.history.history_delegate.data.TextFlowItem
import com.talrabex.biz.search.history.history_delegate.view_controller.HistoryViewController
import com.talrabex.biz.search.history.history_delegate.view_controller.recycler_view.HistoryDataBinder
import com.talrabex.biz.search.history.history_delegate.view_controller.recycler_view.HistoryListener
import com.talrabex.biz.search.nav.SearchNavigationListener
import com.talrabex.biz.search.result.net.data.SearchMethod
import com.talrabex.biz.search.search_bar.SearchBarHost
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentDelegate
import com.talrabex.common.arch.util.observeNotNull

internal class HistoryDelegate(
        hostFragment: BaseFragment,
        private val searchBar: SearchBarHost?,
        private val navigator: SearchNavigationListener?,
): FragmentDelegate<HistoryViewModel>(HistoryViewModel::class.java, hostFragment) {

    private var recyclerController: HistoryDataBinder? = null

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        setupRecyclerView(view)
    }

    private fun setupRecyclerView(view: View) {
        val viewController = HistoryViewController()
        viewController.setup(view, object : HistoryListener {
            override fun onItemClick(holderData: FlowItem) {
                handleItemClick(holderData)
            }
        })
        recyclerController = viewController
    }

    override fun onResume() {
        super.onResume()
        // Installs the listener that feeds states into the live data observed in onStart, so
        // states reach the list only after a resume.
        viewModel?.subscribeItems()
    }

    override fun onStart() {
        super.onStart()
        viewModel?.getItemsLiveData()?.observeNotNull(lifecycleOwner) { state ->
            recyclerController?.bindData(state)
        }
    }

    private fun handleItemClick(holderData: FlowItem) {
        // Saving comes before the type check, so every clicked item is passed to the view model
        // whatever its type.
        viewModel?.saveHistoryItem(holderData)
        when (holderData.type) {
            FlowItemType.TEXT -> {
                (holderData as? TextFlowItem)?.let { textFlowItem ->
                    searchBar?.setText(textFlowItem.text, SearchTextChangeType.HISTORY)
                    navigator?.onSearch(textFlowItem.text, SearchMethod.HISTORY)
                }
            }
        }
    }
}
