/*
 * Fragment delegate that ties a host fragment to a SearchResultViewModel of the given class.
 * SearchSubPage calls are forwarded to the view model when it exists. On initData, the host's
 * arguments start the first search.
 */
package com.talrabex.biz.search.result

import com.talrabex.biz.search.result.callback.SearchSubPage
import com.talrabex.biz.search.result.event.EnterMethod
import com.talrabex.biz.search.result.net.data.SearchMethod
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentDelegate

abstract class SearchResultVmFragment<T : SearchResultViewModel<*, *>>(hostFragment: BaseFragment, viewModelClass: Class<T>) :
    FragmentDelegate<T>(viewModelClass, hostFragment), SearchSubPage {

    override fun onHide() {
        viewModel?.onHide()
    }

    override fun onShow() {
        viewModel?.onShow()
    }

    override fun updateSearch(
        query: String,
        searchMethod: SearchMethod,
        searchSessionId: String,
        enterMethod: EnterMethod?
    ) {
        viewModel?.updateSearch(query, searchMethod, searchSessionId, enterMethod)
    }

    override fun setEnterMethod(method: EnterMethod) {
        viewModel?.setEnterMethod(method)
    }

    override fun initData() {
        super.initData()
        // Runs only when the view model exists; otherwise no search starts.
        viewModel?.run {
            val query = hostFragment.arguments?.getString("query")
            // Absent strings are passed on as null, and fromValue decides what a null or unknown
            // value maps to.
            val searchMethod = hostFragment.arguments?.getString("search_method").let { SearchMethod.fromValue(it) }
            val searchSessionId = hostFragment.arguments?.getString("search_session_id")
            val enterMethod = hostFragment.arguments?.getString("enter_method").let { EnterMethod.fromValue(it) }
            // The host's event context is passed along with the search parameters.
            startSearch(query, searchMethod, searchSessionId, enterMethod, hostFragment.getEventContext())
        }
    }
}
