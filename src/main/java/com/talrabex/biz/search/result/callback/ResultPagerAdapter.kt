/*
 * Supplies the search result tabs to a view pager as child fragments of the host fragment. Each
 * tab's sub-page is created from its class and gets the current query, search method, session id
 * and enter method as arguments. Weak references to live pages, keyed by position, let
 * updateSearch, notifyShow and setEnterMethod reach pages that exist without keeping them alive.
 * The search state sits in mutable fields, so pages created after updateSearch receive the new
 * values.
 */
package com.talrabex.biz.search.result.callback

import android.os.Bundle
import android.util.SparseArray
import android.view.ViewGroup
import androidx.core.util.forEach
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.search.result.BaseSubFragment
import com.talrabex.biz.search.result.event.EnterMethod
import com.talrabex.biz.search.result.net.data.SearchMethod
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import java.lang.ref.WeakReference

class ResultPagerAdapter(
    private val hostFragment: BaseFragment,
    private val tabs: List<Pair<String, Class<out BaseSubFragment>>>,
    private var query: String?,
    private var searchMethod: SearchMethod?,
    private var sessionId: String?,
    private var listener: SearchTypeListener?
) : FragmentPagerAdapter(hostFragment.childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT), SearchQueryListener {

    companion object {
        @JvmField
        var redirect: ChangeQuickRedirect? = null
    }

    /**
     * Maps each position to its page; an entry whose fragment has been collected returns null from
     * get() and is skipped by every caller.
     */
    private val fragments = SparseArray<WeakReference<BaseSubFragment>>()
    /**
     * Position 0 starts as CLICK; every other position has no enter method until setEnterMethod
     * stores one.
     */
    private val enterMethods = SparseArray<EnterMethod>().apply {
        put(0, EnterMethod.CLICK)
    }

    override fun getItem(position: Int): Fragment {
        // When the proxy reports the call as supported, its result replaces the page this method
        // would build.
        val itemFragmentPatch = PatchProxy.proxy(arrayOf<Any?>(position), this, redirect, false, 13915)
        if (itemFragmentPatch.isSupported) {
            return itemFragmentPatch.result as Fragment
        }

        return try {
            // A page that is still reachable is reused before a new one is created, and its
            // arguments are replaced on every call.
            val baseSubFragment = fragments[position]?.get()
                ?: tabs[position].second.newInstance().also {
                    fragments.put(position, WeakReference(it))
                }
            val args = Bundle().apply {
                putString("query", query)
                putString("search_method", searchMethod?.value)
                putString("search_session_id", sessionId)
                // This is null for any position with no stored enter method, and the bundle then
                // holds a null string.
                putString("enter_method", getEnterMethod(position)?.value)
            }

            baseSubFragment.arguments = args

            // Only pages that implement SearchTypeBinder receive the listener, which may itself be
            // null.
            if (baseSubFragment is SearchTypeBinder) {
                baseSubFragment.registerSearchTypeListener(listener)
            }

            baseSubFragment
        } catch (e: Exception) {
            // The failure is logged only when the logger's level allows errors.
            if (LazyLogger.logLevel <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.init()
                }
                ALog.e(LazyLogger.wrapTag("ResultAdapter"), "create sub page failed", e)
            }
            Fragment()
        }
    }

    override fun getCount(): Int {
        val itemSizeTimesPatch = PatchProxy.proxy(arrayOf<Any?>(), this, redirect, false, 13918)
        if (itemSizeTimesPatch.isSupported) {
            return itemSizeTimesPatch.result as Int
        }

        return tabs.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The fragment manager can return an existing fragment here without calling getItem, so
        // the reference is refreshed from whatever it hands back.
        val item = super.instantiateItem(container, position)
        (item as? BaseSubFragment)?.let { fragments.put(position, WeakReference(it)) }
        return item
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        if (PatchProxy.proxy(arrayOf<Any?>(container, position, obj), this, redirect, false, 13916).isSupported) {
            return
        }

        // Clearing the enter method means a page recreated at this position starts without one,
        // even at position 0, which loses its initial CLICK.
        fragments.delete(position)
        enterMethods.delete(position)
        super.destroyItem(container, position, obj)
    }

    override fun notifyShow() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, redirect, false, 13921).isSupported) {
            return
        }
        // Every tracked page that is still alive and implements SearchSubPage is told it is shown,
        // not only the current tab.
        fragments.forEach { _, subFragmentWeakRef ->
            (subFragmentWeakRef.get() as? SearchSubPage)?.onShow()
        }
    }

    override fun updateSearch(query: String, searchMethod: SearchMethod, searchSessionId: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(query, searchMethod, searchSessionId), this, redirect, false, 13917).isSupported) {
            return
        }

        // The values are stored first so that later getItem calls pass them on; each live page
        // then gets them together with its own position's enter method.
        this.query = query
        this.searchMethod = searchMethod
        this.sessionId = searchSessionId
        fragments.forEach { position, subFragmentWeakRef ->
            (subFragmentWeakRef.get() as? SearchSubPage)?.updateSearch(query, searchMethod, searchSessionId, getEnterMethod(position))
        }
    }

    private fun getEnterMethod(position: Int): EnterMethod? {
        val itemEnterMethodPatch = PatchProxy.proxy(arrayOf<Any?>(position), this, redirect, false, 13919)
        if (itemEnterMethodPatch.isSupported) {
            return itemEnterMethodPatch.result as EnterMethod?
        }

        return enterMethods[position]
    }

    fun setEnterMethod(position: Int, enterMethod: EnterMethod) {
        if (PatchProxy.proxy(arrayOf<Any?>(position, enterMethod), this, redirect, false, 13920).isSupported) {
            return
        }

        // The stored value lasts until destroyItem runs for this position.
        enterMethods.put(position, enterMethod)
        // The page may not have been created yet; its enter method is then picked up in getItem.
        fragments[position]?.get()?.setEnterMethod(enterMethod)
    }
}
