/*
 * Hosts the explore tab as a delegate-based fragment on the "discovery" page and scene, and
 * supplies a navigation helper to reach it. setupDelegates installs, in order, an optional region
 * view, an impression handler, the main ExploreTabDelegate that receives that handler, and an
 * animated alert dialog. getLogger forwards to the explore delegate's reset. Each method first
 * defers to PatchProxy when a patch is registered through quickRedirect.
 */
package com.talrabex.biz.explore.tab

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.explore.R
import com.talrabex.biz.explore.tab.delegate.ExploreTabDelegate
import com.talrabex.biz.main.RegionServiceLocator
import com.talrabex.common.arch.dialog.AnimatedAlertDialog
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.navigation.Refreshable
import com.talrabex.common.arch.page.fragment.BaseDelegateFragment
import com.talrabex.common.arch.tea.impression.ClientShowImpressionHandler
import com.talrabex.common.tea.Page
import com.talrabex.common.tea.Scene

class ExploreTabFragment : BaseDelegateFragment(Page("discovery"), Scene("discovery")), Refreshable {

    companion object {

        // Set by the hotfix framework to redirect patched methods
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null

        /**
         * Navigates through the explore_action_to_explore action. Inside the companion, the this
         * passed to PatchProxy is the companion object, not a fragment.
         */
        fun navigateToExplore(navigator: Navigator) {
            if (PatchProxy.proxy(arrayOf(navigator), this, quickRedirect, false, 3363).isSupported) {
                return
            }
            navigator.navigate(R.id.explore_action_to_explore)
        }
    }

    private var exploreDelegate: ExploreTabDelegate? = null

    private var impressionTracker: ClientShowImpressionHandler? = null

    override fun getContentLayoutId(): Int {
        return R.layout.explore_fragment_explore_overlap
    }

    /**
     * The impression handler must be stored in impressionTracker before ExploreTabDelegate is
     * built, because the delegate receives that field's value at construction. The region view is
     * added only when both the service and its view are non-null.
     */
    override fun setupDelegates() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 3364).isSupported) {
            return
        }
        RegionServiceLocator.getRegionService()?.let {
            it.createRegionView(this)?.also { regionView -> addDelegate(regionView) }
        }
        ClientShowImpressionHandler().also { addDelegate(it) }.also { impressionTracker = it }
        ExploreTabDelegate(this, impressionTracker)
            .also { addDelegate(it) }
            .also { exploreDelegate = it }
        addDelegate(AnimatedAlertDialog())
    }

    /**
     * Does nothing if called before setupDelegates, because exploreDelegate is still null then.
     */
    override fun getLogger() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 3366).isSupported) {
            return
        }
        exploreDelegate?.reset()
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 3368).isSupported) {
            return
        }
        super.onDestroyView()
    }
}
