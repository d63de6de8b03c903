/*
 * Search page built from delegates rather than from its own view logic. setupDelegates creates one
 * SearchBarFragment and gives that same instance to the navigation controller and to the result
 * lifecycle delegate, so all three act on one search bar. Destroying the view may switch
 * background playback off.
 */
package com.talrabex.biz.search

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.playing.PlayingServiceLocator
import com.talrabex.biz.privacy.PrivacyServiceProvider
import com.talrabex.biz.search.nav.SearchNavController
import com.talrabex.biz.search.result.SearchResultFragmentLifecycle
import com.talrabex.biz.search.search_bar.SearchBarFragment
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.page.fragment.BaseDelegateFragment
import com.talrabex.common.arch.page.fragment.swipeback.SwipeBackDelegate
import com.talrabex.common.arch.widget.swipe.SwipeBackLayout
import com.talrabex.common.tea.Page

class SearchFragment : BaseDelegateFragment(Page("search")) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        fun navigate(navigator: Navigator) {
            if(PatchProxy.proxy(arrayOf(navigator),this,changeQuickRedirect,false,13366).isSupported) return
            navigator.navigate(SearchResources.SearchIds.search_fragment)
        }
    }

    override fun getContentLayoutId(): Int {
       return SearchResources.LayoutIds.search_fragment
    }

    override fun getOverlayLayoutId(): Int {
        return SearchResources.LayoutIds.search_fragemnt_overlap
    }

    override fun setupDelegates() {
        if(PatchProxy.proxy(arrayOf(),this,changeQuickRedirect,false,13367).isSupported) return
        super.setupDelegates()
        val swipeBackDelegate = SwipeBackDelegate(this,SwipeBackLayout.DragEdge.LEFT)
        // Created before the two delegates below because both take it in their constructors;
        // swipe-back is dragged from the left edge.
        val searchBarFragment = SearchBarFragment(this,swipeBackDelegate)
        addDelegate(searchBarFragment)
        addDelegate(SearchNavController(this,searchBarFragment))
        addDelegate(SearchResultFragmentLifecycle(searchBarFragment))
    }

    override fun onDestroyView() {
        if(PatchProxy.proxy(arrayOf(),this,changeQuickRedirect,false,13370).isSupported) return
        super.onDestroyView()
        // Background playback is turned off only when a privacy service exists and
        // checkBasicMode(false) returns true; otherwise nothing changes.
        PrivacyServiceProvider.getPrivacyService()?.takeIf { it.checkBasicMode(false) }?.let {
            PlayingServiceLocator.getService()?.setBackgroundPlayback(false)
        }
    }

}
