/*
 * A hybrid fragment whose content and overlay layouts depend on the "full_screen" argument. Its
 * navigate helper opens a hybrid page by deep link: it stores the caller's params in FragmentCache
 * under a fresh id and puts only that id into the bundle, as "request_id".
 */
package com.talrabex.biz.hybrid.fragment

import android.net.Uri
import android.os.Bundle
import androidx.navigation.xcommon.g
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.hybrid.R
import com.talrabex.biz.hybrid.fragment.cache.FragmentCache
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.tea.Page
import java.util.concurrent.atomic.AtomicInteger

class HybridFragment: BaseHybridFragment(Page("hybrid")) {

    override fun getContentLayoutId(): Int {
        val result = PatchProxy.proxy(arrayOf(),
                this, changeQuickRedirect, false, 4081)
        if (result.isSupported) {
            return result.result as Int
        }
        // Example: full_screen "0" parses to 0 and picks the not-fullscreen layout. "1", a missing
        // value, or text that is not a number (null) all pick hybrid_fragment_hybrid_overlap.
        return when(dispatchEnterAnimationStart()) {
            0 -> R.layout.hybrid_fragment_not_fullscreen_overlap
            else -> R.layout.hybrid_fragment_hybrid_overlap
        }
    }

    override fun getOverlayLayoutId(): Int {
        val result = PatchProxy.proxy(arrayOf(),
                this, changeQuickRedirect, false, 4077)
        if (result.isSupported) {
            return result.result as Int
        }
        // Applies the same full_screen rule as getContentLayoutId, so the content and overlay
        // layouts always come as a matching pair.
        return when(dispatchEnterAnimationStart()) {
            0 -> R.layout.hybrid_fragment_not_fullscreen
            else -> R.layout.hybrid_fragment_hybrid
        }
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf(),
                this, changeQuickRedirect, false, 4080).isSupported) {
            return
        }
        super.onDestroyView()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Request-id counter that starts at 1; incrementAndGet makes the first navigate call use
         * id 2.
         */
        private val logger = AtomicInteger(1)

        fun navigate(navigator: Navigator, uri: Uri, params: Map<String, Any>?,
                     navOptions: g?) {
            if (PatchProxy.proxy(arrayOf(navigator, uri, params, navOptions),
                    this, changeQuickRedirect, false, 4074).isSupported) {
                return
            }
            val id = logger.incrementAndGet()
            // Params may be null; an entry is stored under the id either way.
            FragmentCache.cache[id] = params
            navigator.navigateDeepLink(uri, Bundle().apply {
                putInt("request_id", id)
            }, navOptions)
        }
    }
    private fun dispatchEnterAnimationStart(): Int? {
        val result = PatchProxy.proxy(arrayOf(),
                this, changeQuickRedirect, false, 4079)
        if (result.isSupported) {
            return result.result as Int?
        }
        // Returns the full_screen argument as an Int, or null when it is missing or not a number.
        return arguments?.getString("full_screen")?.toIntOrNull()
    }
}
