/*
 * Clears the search bar's focus whenever the user touches the search sub-page container. When the
 * fragment view is created, the container is looked up by id and a dispatch-touch listener is
 * installed on it; if the id is absent, the reference stays null and no listener is set.
 */
package com.talrabex.biz.search.result

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import com.talrabex.biz.search.R
import com.talrabex.biz.search.search_bar.SearchBarHost
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.ui.layout.InterceptableFrameLayout

class SearchResultFragmentLifecycle(private val mSearchBar: SearchBarHost) :
    FragmentComponent {

    private var subPageContainer: InterceptableFrameLayout? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupViews(view)
    }

    private fun setupViews(view: View) {
        bindSubPageContainer(view)
    }

    private fun bindSubPageContainer(view: View) {
        subPageContainer = view.findViewById(R.id.search_sub_page_container)
        // Every touch dispatched on the sub page is reported to the search bar
        subPageContainer?.onDispatchTouchEventListener = object : InterceptableFrameLayout.DispatchTouchListener {
            override fun onDispatchTouchEvent(event: MotionEvent?) {
                // The event itself is ignored, even when null, so every dispatched touch (down,
                // move or up) clears focus again.
                mSearchBar.clearFocus()
            }
        }
    }

}
