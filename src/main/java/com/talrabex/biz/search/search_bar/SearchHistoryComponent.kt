/*
 * Joins the shared composite listener for the component's lifetime, adding itself in onCreate and
 * leaving in onDestroy. Of the bar's events it acts only on text changes, and only when the change
 * came from the history list.
 */
package com.talrabex.biz.search.search_bar

import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import com.talrabex.biz.search.SearchBarListener
import com.talrabex.biz.search.SearchTextChangeType
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentComponent

/**
 * The bar's history part: once a history word is picked (text set by HISTORY) the keyboard closes.
 */
internal class SearchHistoryComponent(
    private val hostFragment: BaseFragment,
    private val listener: SearchBarCompositeListener
) : FragmentComponent, SearchBarListener {

    override fun onCreate(arguments: android.os.Bundle?) = listener.addListener(this)

    override fun onDestroy() = listener.removeListener(this)

    override fun onTextChange(query: String?, type: SearchTextChangeType?) {
        // Without a host view there is no window token to hide the keyboard from, so the change is
        // ignored.
        val view = hostFragment.view ?: return
        if (type == SearchTextChangeType.HISTORY) {
            // If the input method service can't be had, the call is skipped and the keyboard
            // stays.
            ContextCompat.getSystemService(view.context, InputMethodManager::class.java)
                ?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
