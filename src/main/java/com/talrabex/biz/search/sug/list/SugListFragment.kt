/*
 * Shows query suggestions as a vertical list inside a host fragment and turns a tapped suggestion
 * into a search. When the view is created, the list is wired to one adapter. When the view is
 * ready, the presenter loads suggestions for the query found in the host's arguments, and each
 * list it publishes replaces the adapter's items. A tap first goes back to the presenter to be
 * saved to history, then drives the search bar and the navigator. Outside calls to reset or update
 * the query go straight to the presenter.
 */
package com.talrabex.biz.search.sug.list

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.article.common.impression.ImpressionView
import com.talrabex.biz.search.SearchResources
import com.talrabex.biz.search.SearchTextChangeType
import com.talrabex.biz.search.nav.SearchNavigationListener
import com.talrabex.biz.search.result.net.data.SearchMethod
import com.talrabex.biz.search.search_bar.SearchBarHost
import com.talrabex.biz.search.sug.SugQueryHandler
import com.talrabex.biz.search.sug.event.SugEventContext
import com.talrabex.biz.search.sug.event.TrendingWordsClickEvent
import com.talrabex.biz.search.sug.list.data.SugTextData
import com.talrabex.biz.search.sug.list.data.SugViewData
import com.talrabex.biz.search.sug.list.data.SugViewType
import com.talrabex.biz.search.sug.list.recycler_view.SugAdapter
import com.talrabex.biz.search.sug.list.recycler_view.SugListener
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentDelegate
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.tea.impression.EventImpressionListener
import com.talrabex.common.tea.logger.getLogger

class SugListFragment(
    hostFragment: BaseFragment,
    private val impressionListener: EventImpressionListener<SugEventContext>?,
    private val searchBar: SearchBarHost?,
    private val searchNavigator: SearchNavigationListener?
) : FragmentDelegate<SugListPresenter>(SugListPresenter::class.java, hostFragment), SugQueryHandler {
    /**
     * The adapter is built with the delegate, before any view exists. Its listener sends taps to
     * handleItemClick and impression binding to the optional impression listener, and skips the
     * binding when that listener is null.
     */
    private val sugAdapter = SugAdapter(object : SugListener {
        override fun onItemClick(data: SugViewData) {
            handleItemClick(data)
        }

        override fun bindImpression(impressionView: ImpressionView, context: SugEventContext) {
            impressionListener?.trackImpression(context, impressionView)
        }
    })

    /**
     * Stays null until onViewCreated runs setupRecyclerView, so every later use goes through safe
     * calls.
     */
    private var recyclerView: RecyclerView? = null

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        setupRecyclerView(view)
    }

    private fun setupRecyclerView(view: View) {
        recyclerView = view.findViewById(SearchResources.SearchIds.search_rv_sug)
        recyclerView?.adapter = sugAdapter
        recyclerView?.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)
        // With no item animator, the items that setItems replaces change without item animations.
        recyclerView?.itemAnimator = null
    }

    override fun onViewReady() {
        super.onViewReady()
        // If the arguments or the key are missing, the query falls back to empty, so a load is
        // still requested.
        val firstSugQuery = getHostFragment().arguments?.getString("first_sug_query") ?: ""
        getViewModel()?.loadSuggestions(firstSugQuery, getHostFragment().eventContext)
    }

    override fun observeNavigation() {
        super.observeNavigation()
        // The host fragment is the lifecycle owner here. Each list the presenter publishes
        // replaces all of the adapter's items.
        getViewModel()?.sugLiveData?.observeNotNull(getHostFragment()) {
            sugAdapter.setItems(it.items)
        }
    }

    // Saves the clicked suggestion to history, then fills the search bar and starts a search
    private fun handleItemClick(data: SugViewData) {
        getViewModel()?.saveHistoryItem(data)
        // Only TEXT suggestions start a search. A failed cast or a null sugText ends the click
        // once history has been saved.
        when (data.type) {
            SugViewType.TEXT -> {
                val item = data as? SugTextData
                val sugText = item?.sugText
                if (sugText != null) {
                    searchBar?.setText(sugText.text.toString(), SearchTextChangeType.SUG)
                    // The same text goes to both the search bar and the navigator, each tagged as
                    // coming from a suggestion.
                    searchNavigator?.onSearch(sugText.text.toString(), SearchMethod.SUG)
                    // No event is sent when the suggestion has no logger.
                    sugText.getLogger()?.log(TrendingWordsClickEvent())
                }
            }
        }
    }

    override fun reset() {
        getViewModel()?.reset()
    }

    override fun updateQuery(query: String) {
        getViewModel()?.updateQuery(query)
    }
}
