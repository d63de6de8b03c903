/*
 * Builds the search bar page from a SearchBarView, a suggestion component and a history component
 * that all share one SearchBarCompositeListener, so listeners added here receive events from every
 * part. Text and focus calls are forwarded to the SearchBarView, which exists only after onInit
 * has run. Before then these calls do nothing and getText returns null. The suppress-auto-focus
 * flag is handed to the view when onInit builds it, so it must be set before onInit to have any
 * effect.
 */
package com.talrabex.biz.search.search_bar

import com.talrabex.biz.search.SearchBinder
import com.talrabex.biz.search.SearchBarProvider
import com.talrabex.biz.search.SearchBarListener
import com.talrabex.biz.search.SearchTextChangeType
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentBase
import com.talrabex.common.arch.page.fragment.swipeback.SwipeInterceptorRegistry

class SearchBarFragment(
    private val hostFragment: BaseFragment,
    private val hostController: SwipeInterceptorRegistry?
) : FragmentBase(), SearchBarProvider, SearchBarHost {
    private var control: SearchBarControl? = null
    private var suppressAutoFocus: Boolean = false

    private val compositeListener = SearchBarCompositeListener()

    override fun onInit() {
        super.onInit()
        // The view is built and stored in control first because the suggestion component below
        // receives control when it is constructed.
        SearchBarView(hostFragment, hostController, compositeListener, suppressAutoFocus).also {
            control = it
            addComponent(it)
        }
        // 联想词
        addComponent(SearchSuggestionComponent(compositeListener, control))
        // 最近搜索历史
        addComponent(SearchHistoryComponent(hostFragment, compositeListener))
    }

    override fun addSearchListener(listener: SearchBarListener) {
        compositeListener.addListener(listener)
    }

    override fun removeSearchListener(listener: SearchBarListener) {
        compositeListener.removeListener(listener)
    }

    override fun setText(text: String, changeType: SearchTextChangeType) {
        control?.setText(text, changeType)
    }

    override fun clearFocus() {
        control?.clearFocus()
    }

    override fun requestFocus() {
        control?.requestFocus()
    }

    override fun getText(): String? {
        return control?.getText()
    }

    override fun setSuppressAutoFocus(suppress: Boolean) {
        suppressAutoFocus = suppress
    }

    /**
     * Only clears focus and leaves the text unchanged.
     */
    override fun clearSearch() {
        clearFocus()
    }

    /**
     * Registers this fragment as the binder's visibility handler.
     */
    fun bindSearchBinder(searchBinder: SearchBinder) {
        searchBinder.setVisibilityHandler(this)
    }
}
