/*
 * Sets up the artist tab of the search results: setupDelegates creates an ArtistListPresenter and
 * registers it both as a delegate and as the main delegate. findView caches findViewById lookups
 * by id until the view is destroyed. Every method first lets PatchProxy handle the call and
 * returns early when the proxy reports it as supported.
 */
package com.talrabex.biz.search.result.artist

import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.search.result.BaseSubFragment
import com.talrabex.biz.search.result.artist.list.ArtistListPresenter

class ArtistFragment : BaseSubFragment() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    // findView 查找结果的缓存
    private var viewCache: HashMap<Int, View?>? = null

    override fun setupDelegates() {
        // When the proxy handles the call, both the base setup and the presenter creation are
        // skipped.
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 13752).isSupported) {
            return
        }
        super.setupDelegates()

        // 歌手列表
        ArtistListPresenter(this, eventHandler).also {
            // The same presenter instance is added to the delegate list and also set as the
            // primary delegate.
            addDelegate(it)
            delegate = it
        }
    }

    fun findView(viewId: Int): View? {
        val result = PatchProxy.proxy(arrayOf(viewId), this, changeQuickRedirect, false, 13754)
        if (result.isSupported) {
            return result.result as View?
        }
        // The cache map is created lazily on the first lookup.
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var cachedView = cache[viewId]
        // A null entry, whether missing or a cached miss, triggers a fresh lookup, so an id that
        // is not found is looked up again on every call.
        if (cachedView == null) {
            // Before the view exists or after it is destroyed, null is returned and nothing is
            // cached.
            val rootView = view ?: return null
            cachedView = rootView.findViewById<View>(viewId)
            cache[viewId] = cachedView
        }
        return cachedView
    }

    fun clearFindViewCache() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 13753).isSupported) {
            return
        }
        viewCache?.clear()
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 13755).isSupported) {
            return
        }
        super.onDestroyView()
        // Clearing the cache on destroy stops views from the old hierarchy from being returned
        // after the view is recreated.
        clearFindViewCache()
    }
}
