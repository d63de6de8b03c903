/*
 * Hosts the search result pager. Setup builds a SearchResultPager from the fragment's arguments,
 * registers it as a delegate and keeps it as presenter. notifyShow and updateSearch are forwarded
 * to that presenter.
 */
package com.talrabex.biz.search.result

import com.talrabex.biz.search.R
import com.talrabex.biz.search.result.callback.SearchQueryListener
import com.talrabex.biz.search.result.callback.SearchResultPager
import com.talrabex.biz.search.result.net.data.SearchMethod
import com.talrabex.common.arch.page.fragment.BaseDelegateFragment
import com.talrabex.common.tea.Page

class ResultFragment :
    BaseDelegateFragment(Page.defaultPage()),
    SearchQueryListener {

    companion object

    /**
     * Null until setupDelegates runs, so calls made earlier are silently dropped.
     */
    private var presenter: SearchQueryListener? = null

    override fun getContentLayoutId() = R.layout.search_fragment_result

    override fun sendPageStatusEvent() {}

    override fun reportStayDuration(duration: Long) {}

    override fun notifyShow() {
        presenter?.notifyShow()
    }

    override fun updateSearch(query: String, searchMethod: SearchMethod, searchSessionId: String) {
        presenter?.updateSearch(query, searchMethod, searchSessionId)
    }

    override fun setupDelegates() {
        super.setupDelegates()
        // Missing arguments arrive as null. The search_method string goes to
        // SearchMethod.fromValue whether or not it is null, because let runs without a safe call.
        val resultPresenter = SearchResultPager(
                hostFragment = this,
                query = arguments?.getString("query"),
                searchMethod = arguments?.getString("search_method").let { SearchMethod.fromValue(it) },
                searchSessionId = arguments?.getString("search_session_id"))
        addDelegate(resultPresenter)
        presenter = resultPresenter
    }
}
