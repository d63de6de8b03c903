/*
 * Hosts the search history screen: it inflates its layout and attaches a remove-all delegate and a
 * history delegate. The search bar and navigator must be set through the setters before
 * setupDelegates runs, because the history delegate receives their values at that moment, and
 * later setter calls do not reach it. Page status and stay-duration reporting are turned off.
 */
package com.talrabex.biz.search.history

import com.talrabex.biz.search.R
import com.talrabex.biz.search.history.history_delegate.HistoryDelegate
import com.talrabex.biz.search.history.remove_all.RemoveAllFragmentDelegate
import com.talrabex.biz.search.nav.SearchNavigationListener
import com.talrabex.biz.search.search_bar.SearchBarHost
import com.talrabex.common.arch.page.fragment.BaseDelegateFragment
import com.talrabex.common.tea.Page

internal class HistoryFragment : BaseDelegateFragment(page = Page.Null) {
    override fun getContentLayoutId(): Int = R.layout.search_fragment_history

    override fun setupDelegates() {
        super.setupDelegates()
        addDelegate(RemoveAllFragmentDelegate(this))
        addDelegate(HistoryDelegate(this, searchBar, navigator))
    }

    private var searchBar: SearchBarHost? = null
    fun setSearchBar(searchBar: SearchBarHost) {
        this.searchBar = searchBar
    }

    private var navigator: SearchNavigationListener? = null
    fun setNavigator(navigator: SearchNavigationListener) {
        this.navigator = navigator
    }

    override fun sendPageStatusEvent() = Unit

    override fun reportStayDuration(liveDuration: Long) = Unit

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
