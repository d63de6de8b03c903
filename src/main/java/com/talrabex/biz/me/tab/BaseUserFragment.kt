/*
 * Abstract base for the user profile fragments: it fixes the overlay and content layouts, leaves
 * delegate setup empty for subclasses to fill, and guards onDestroyView with a patch-proxy check.
 */
package com.talrabex.biz.me.tab

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.me.R
import com.talrabex.common.arch.page.fragment.BaseDelegateFragment
import com.talrabex.common.tea.Page
import com.talrabex.common.tea.Scene

abstract class BaseUserFragment : BaseDelegateFragment {

    constructor(page: Page, scene: Scene?) : super(page, scene)

    override fun getOverlayLayoutId(): Int {
        return R.layout.me_fragment_me
    }

    override fun getContentLayoutId(): Int {
        return R.layout.me_fragment_me_overlap
    }

    /**
     * Subclasses call this through super and then register their own delegates.
     */
    override fun setupDelegates() {
        // 空实现，子类自行添加 delegate
    }

    override fun onDestroyView() {
        // Returns early, skipping the base teardown, when the proxy reports the call as supported.
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                patchRedirect,
                false,
                5905
            ).isSupported
        ) {
            return
        }
        // 这里可以清一下引用
        super.onDestroyView()
    }

    companion object {
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
