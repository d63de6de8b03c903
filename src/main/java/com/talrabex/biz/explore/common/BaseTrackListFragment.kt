/*
 * A base for explore track-list fragments that passes its Page to BaseDelegateFragment and
 * supplies the shared overlap track-list content layout.
 */
package com.talrabex.biz.explore.common

import com.talrabex.biz.explore.ExploreResources
import com.talrabex.common.arch.page.fragment.BaseDelegateFragment
import com.talrabex.common.tea.Page

abstract class BaseTrackListFragment(page: Page) : BaseDelegateFragment(page = page) {

    override fun getContentLayoutId() = ExploreResources.Layout2.explore_fragment_track_list_overlap

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
