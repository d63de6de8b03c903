/*
 * Abstract base for a play page fragment. During delegate setup it builds a pager delegate around
 * the PlayableViewHost supplied by the subclass, keeps that delegate as its pager, and then adds a
 * load state delegate. Sub-page navigation is bound to the playing sub page container. findView
 * stores view lookups by id in a lazily created map, and onDestroyView empties that map so a
 * recreated view is searched afresh.
 */
package com.talrabex.biz.playing.play_page

import android.view.View
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.play_page.load_stat.LoadStateDelegate
import com.talrabex.biz.playing.play_page.pager.delegate.PlayPagerDelegate
import com.talrabex.biz.playing.play_page.view.PlayableView
import com.talrabex.biz.playing.play_page.view.PlayableViewHost
import com.talrabex.common.arch.navigation.SubPageNavDelegate
import com.talrabex.common.arch.navigation.SubPageNavigator
import com.talrabex.common.arch.page.fragment.BaseDelegateFragment
import com.talrabex.common.tea.Page
import com.talrabex.common.tea.Scene

abstract class BasePlayPageFragment(page: Page, scene: Scene?) : BaseDelegateFragment(page, scene),
    PlayableView {
    /**
     * Null until setupDelegates runs, then the same object as the pager delegate.
     */
    private var pager: PlayableView? = null

    override fun setupDelegates() {
        val pagerDelegate = PlayPagerDelegate(childFragmentManager, createPlayableViewHost(), this)
        // The pager delegate is added before the load state delegate, so it comes first in
        // delegate order.
        addDelegate(pagerDelegate)
        pager = pagerDelegate
        // loadStateView也作为一个Delegates，自己去处理。
        addDelegate(LoadStateDelegate(this))
    }

    override fun createLifecycleDelegate(): SubPageNavigator {
        return SubPageNavDelegate(this, R.id.playing_sub_page_container)
    }

    /**
     * 按id缓存的View，在onDestroyView时清空
     */
    private var viewCache: HashMap<Int, View?>? = null

    fun findView(id: Int): View? {
        // The map is created on the first call and stored in viewCache.
        val cache = viewCache ?: HashMap<Int, View?>().apply { viewCache = this }
        var result = cache[id]
        // A null entry means either the id was never looked up or it last resolved to null. In
        // both cases findViewById runs again, so missing ids are retried on every call.
        if (result == null) {
            // With no view, before creation or after destruction, this returns null and caches
            // nothing.
            val root = this.view ?: return null
            result = root.findViewById(id)
            cache[id] = result
        }
        return result
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    abstract fun createPlayableViewHost(): PlayableViewHost

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super, leaving the map allocated but empty.
        clearViewCache()
    }
}
