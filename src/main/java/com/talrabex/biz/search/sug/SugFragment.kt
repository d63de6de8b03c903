/*
 * Hosts the search suggestion page. It registers an impression-tracking delegate and a suggestion
 * list delegate, and forwards query updates and resets to that list. The search bar and navigator
 * are handed to the list only once, while setupDelegates runs.
 */
package com.talrabex.biz.search.sug

import com.talrabex.biz.search.SearchResources
import com.talrabex.biz.search.nav.SearchNavigationListener
import com.talrabex.biz.search.search_bar.SearchBarHost
import com.talrabex.biz.search.sug.event.SugEventDelegate
import com.talrabex.biz.search.sug.list.SugListFragment
import com.talrabex.common.arch.page.fragment.BaseDelegateFragment
import com.talrabex.common.tea.Page

internal class SugFragment : BaseDelegateFragment(Page("search_suggest")), SugQueryHandler {
    override fun getContentLayoutId(): Int = SearchResources.LayoutIds.search_fragment_sug

    /**
     * setSearchBar and setNavigator must be called before setupDelegates. Values set later never
     * reach SugListFragment, which keeps whatever was held at construction, possibly null.
     */
    private var searchBar: SearchBarHost? = null
    private var navigator: SearchNavigationListener? = null
    private var sugPresenter: SugQueryHandler? = null

    override fun setupDelegates() {
        super.setupDelegates()
        // add sug event delegate
        val sugEventDelegate = SugEventDelegate()
        // This one delegate instance is shared with the list below, so both use the same
        // impression tracker.
        addDelegate(sugEventDelegate)

        // add sug list presenter
        val sugListFragment = SugListFragment(
            this, sugEventDelegate, searchBar, navigator
        )
        sugPresenter = sugListFragment
        addDelegate(sugListFragment)
    }

    fun setSearchBar(searchBar: SearchBarHost) {
        this.searchBar = searchBar
    }

    fun setNavigator(navigator: SearchNavigationListener) {
        this.navigator = navigator
    }

    /**
     * Until setupDelegates has run, sugPresenter is null, so reset and updateQuery do nothing.
     */
    override fun reset() {
        sugPresenter?.reset()
    }

    override fun updateQuery(query: String) {
        sugPresenter?.updateQuery(query)
    }

    override fun sendPageStatusEvent() {
    }

    override fun reportStayDuration(duration: Long) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
