package com.talrabex.biz.search.search_bar

import com.talrabex.biz.search.SearchBarListener
import com.talrabex.biz.search.SearchTextChangeType
import com.talrabex.common.arch.page.fragment.FragmentComponent

/**
 * The bar's suggestion part: once a suggestion is picked (text set by SUG) the bar gives up the focus.
 */
internal class SearchSuggestionComponent(
    private val listener: SearchBarCompositeListener,
    private val control: SearchBarControl?
) : FragmentComponent, SearchBarListener {

    override fun onCreate(arguments: android.os.Bundle?) = listener.addListener(this)

    override fun onDestroy() = listener.removeListener(this)

    override fun onTextChange(query: String?, type: SearchTextChangeType?) {
        if (type == SearchTextChangeType.SUG && !query.isNullOrEmpty()) {
            control?.clearFocus()
        }
    }
}
