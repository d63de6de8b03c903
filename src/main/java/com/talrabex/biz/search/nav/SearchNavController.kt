/*
 * Switches one child container of a host search fragment between a history page, a suggestion page
 * and a result page, driven by search bar text changes, submits and cancels, and by searches that
 * the history and suggestion pages request. Each page fragment is created on first use, cached by
 * page type, and afterwards only hidden or shown. The visible page is tracked so that repeated
 * requests for it are ignored. Saved state keeps the page type, search method and session id, and
 * a restore rebuilds that page from the search bar's current text.
 */
package com.talrabex.biz.search.nav

import android.os.Bundle
import android.util.ArrayMap
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.talrabex.biz.search.R
import com.talrabex.biz.search.SearchBarListener
import com.talrabex.biz.search.SearchSessionHolder
import com.talrabex.biz.search.SearchTextChangeType
import com.talrabex.biz.search.event.ClickSearchEvent
import com.talrabex.biz.search.history.HistoryFragment
import com.talrabex.biz.search.result.ResultFragment
import com.talrabex.biz.search.result.callback.SearchQueryListener
import com.talrabex.biz.search.result.net.data.SearchMethod
import com.talrabex.biz.search.search_bar.SearchBarHost
import com.talrabex.biz.search.sug.SugFragment
import com.talrabex.biz.search.sug.SugQueryHandler
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.tea.logger.getLogger
import com.talrabex.common.util.ext.triLet

class SearchNavController(
    private val mHostFragment: BaseFragment,
    private val mSearchBar: SearchBarHost
) : FragmentComponent {
    /**
     * The page type and fragment on screen. It is null until the first switchPage, and the show
     * methods compare against it to skip work.
     */
    private var currentPage: Pair<NavPageType, Fragment>? = null
    /**
     * Holds at most one fragment per page type. switchPage iterates it to hide every cached page.
     */
    private val fragments = ArrayMap<NavPageType, Fragment>()
    private var searchMethod: SearchMethod? = null
    private var searchSessionId: String? = null
    /**
     * Set only when a suggestion or result page is rebuilt on restore. onShown consumes it once.
     */
    private var pendingSearchRefresh = false

    /**
     * Given to the history and suggestion pages. Every search they trigger starts a new session
     * id.
     */
    private val navListener = object : SearchNavigationListener {
        override fun onSearch(query: String, searchMethod: SearchMethod) {
            performSearch(query, searchMethod, SearchSessionHolder.createSessionId())
        }
    }

    private val searchListener = object : SearchBarListener {
        // Non-empty text opens suggestions only when the change type is KEYBOARD. Other change
        // types leave the current page as it is.
        override fun onTextChange(text: String?, type: SearchTextChangeType?) {
            if (text.isNullOrEmpty()) {
                // reset to history when query is empty.
                showHistory()
            } else if (type == SearchTextChangeType.KEYBOARD) {
                showSugPage(text)
            }
        }

        override fun onSubmit(text: String?) {
            if (text.isNullOrEmpty()) {
                showHistory()
            } else {
                // A submitted search uses the INPUT method and a fresh session id.
                performSearch(text, SearchMethod.INPUT, SearchSessionHolder.createSessionId())
            }
        }

        override fun onCancel() {
            showHistory()
        }
    }

    override fun onSaveState(outState: Bundle) {
        super.onSaveState(outState)
        outState.putString(CURRENT_PAGE_TYPE, currentPage?.first?.value)
        outState.putString(SEARCH_METHOD, searchMethod?.value)
        outState.putString(SEARCH_SESSION_ID, searchSessionId)
    }

    override fun onViewStateRestored(bundle: Bundle?) {
        super.onViewStateRestored(bundle)
        // Method and session id are restored before the page is rebuilt, because the RESULT branch
        // reads them back.
        searchMethod = SearchMethod.fromValue(bundle?.getString(SEARCH_METHOD))
        searchSessionId = bundle?.getString(SEARCH_SESSION_ID)
        NavPageType.fromValue(bundle?.getString(CURRENT_PAGE_TYPE))?.let { type ->
            when (type) {
                NavPageType.HISTORY -> showHistory()
                // Rebuilding suggestions needs the bar's text. With no text nothing is switched,
                // and whitespace-only text is dropped by showSugPage.
                NavPageType.SUG -> mSearchBar.getText()?.let {
                    showSugPage(it)
                    pendingSearchRefresh = true
                }
                // Reuses the saved session id instead of creating a new one, so the restored
                // result page keeps the same session.
                NavPageType.RESULT -> Triple(mSearchBar.getText(), searchMethod, searchSessionId).triLet { text, method, sessionId ->
                    performSearch(text, method, sessionId)
                    pendingSearchRefresh = true
                }
            }
        }
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        mSearchBar.addSearchListener(searchListener)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        showHistory()
    }

    override fun onShown() {
        super.onShown()
        // After a restored page is rebuilt, focus is cleared from the search bar once.
        if (pendingSearchRefresh) {
            mSearchBar.clearFocus()
            pendingSearchRefresh = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mSearchBar.removeSearchListener(searchListener)
    }

    private fun showHistory() {
        var fragment = fragments[NavPageType.HISTORY]
        // If history is already on screen, the method returns without another transaction.
        if (fragment != null && fragment == currentPage?.second) {
            return
        }
        if (fragment == null) {
            fragment = HistoryFragment()
            fragments[NavPageType.HISTORY] = fragment
            fragment.setSearchBar(mSearchBar)
            fragment.setNavigator(navListener)
        }
        // The suggestion page is reset and the cached result page gets notifyShow before history
        // is switched in.
        onSugHidden()
        refreshResult()
        switchPage(NavPageType.HISTORY, fragment)
    }

    private fun showSugPage(query: String) {
        val word = normalizeQuery(query)
        // For whitespace-only input the method returns early, so the page stays unchanged.
        if (word.isEmpty()) {
            return
        }
        var trueSug = fragments[NavPageType.SUG]
        // When suggestions are already visible, only the query and argument are updated, with no
        // fragment transaction.
        if (trueSug != null && trueSug == currentPage?.second) {
            (trueSug as? SugQueryHandler)?.updateQuery(word)
            val arguments = trueSug.arguments ?: Bundle()
            // The arguments always carry the latest normalized word, alongside the live
            // updateQuery call.
            arguments.putString(ARG_FIRST_SUG_QUERY, word)
            trueSug.arguments = arguments
            return
        }
        if (trueSug == null) {
            trueSug = SugFragment()
            fragments[NavPageType.SUG] = trueSug
            trueSug.setSearchBar(mSearchBar)
            trueSug.setNavigator(navListener)
        }
        (trueSug as? SugQueryHandler)?.updateQuery(word)
        val arguments = trueSug.arguments ?: Bundle()
        arguments.putString(ARG_FIRST_SUG_QUERY, word)
        trueSug.arguments = arguments
        refreshResult()
        switchPage(NavPageType.SUG, trueSug)
    }

    private fun performSearch(
        query: String,
        searchMethod: SearchMethod,
        searchSessionId: String?
    ) {
        val word = normalizeQuery(query)
        // An empty query shows a toast and leaves the page, method and session id unchanged.
        if (word.isEmpty()) {
            ToastHelper.showToast(R.string.search_empty_query)
            return
        }
        var result = fragments[NavPageType.RESULT]
        // While results are visible, the method returns before storing the new method or session
        // id.
        if (result != null && result == currentPage?.second) {
            return
        }
        if (result == null) {
            result = ResultFragment()
            fragments[NavPageType.RESULT] = result
        }
        // Stored so that onSaveState can persist them for a later restore.
        this.searchMethod = searchMethod
        this.searchSessionId = searchSessionId
        (result as? SearchQueryListener)?.updateSearch(word, searchMethod, searchSessionId.orEmpty())
        val arguments = result.arguments ?: Bundle()
        arguments.putString(ARG_QUERY, word)
        arguments.putString(ARG_SEARCH_METHOD, searchMethod.value)
        arguments.putString(ARG_SEARCH_SESSION_ID, searchSessionId)
        result.arguments = arguments
        onSugHidden()
        switchPage(NavPageType.RESULT, result)
        // The click event is logged after the switch. Logging is skipped when the host has no
        // event context or logger.
        val event = ClickSearchEvent(word, searchMethod.value).apply {
            this.searchSessionId = searchSessionId
        }
        mHostFragment.eventContext?.getLogger()?.log(event)
    }

    /**
     * A single transaction hides every cached page, caps the target at RESUMED and the others at
     * STARTED, and then adds the target the first time or shows it. commit runs asynchronously,
     * but currentPage is updated at once.
     */
    private fun switchPage(type: NavPageType, fragment: Fragment) {
        mHostFragment.childFragmentManager.run {
            beginTransaction().apply {
                fragments.forEach { f ->
                    hide(f)
                    if (f == fragment) {
                        setMaxLifecycle(f, Lifecycle.State.RESUMED)
                    } else {
                        setMaxLifecycle(f, Lifecycle.State.STARTED)
                    }
                }
                if (!fragment.isAdded) {
                    add(R.id.search_sub_page_container, fragment)
                } else {
                    show(fragment)
                }
            }.commit()
        }
        currentPage = type to fragment
    }

    /**
     * Called when leaving the suggestion page so its query state is reset.
     */
    private fun onSugHidden() {
        (fragments[NavPageType.SUG] as? SugQueryHandler)?.reset()
    }

    private fun refreshResult() {
        (fragments[NavPageType.RESULT] as? SearchQueryListener)?.notifyShow()
    }

    // Trims the query and collapses repeated spaces between words.
    private fun normalizeQuery(query: String): String {
        val trimmed = query.trim()
        if (trimmed.isEmpty()) return trimmed
        // For example, "  a   b " trims to "a   b" and splits into ["a", "", "", "b"], which
        // filters and joins to "a b". Only spaces are collapsed; tabs stay as they are.
        return trimmed.split(" ").filter { it.isNotEmpty() }.joinToString(" ")
    }

    companion object {
        /**
         * The first three keys go into the controller's saved state and the last four into the
         * page fragments' arguments. SEARCH_METHOD and ARG_SEARCH_METHOD share a value, but they
         * are used in different bundles.
         */
        private const val CURRENT_PAGE_TYPE = "current_page_type"
        private const val SEARCH_METHOD = "search_method"
        private const val SEARCH_SESSION_ID = "search_session_id"
        private const val ARG_FIRST_SUG_QUERY = "first_sug_query"
        private const val ARG_QUERY = "query"
        private const val ARG_SEARCH_METHOD = "search_method"
        private const val ARG_SEARCH_SESSION_ID = "search_session_id"
    }
}
