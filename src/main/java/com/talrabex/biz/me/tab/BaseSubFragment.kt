/*
 * Abstract fragment base that passes its page and scene to the delegate-fragment base and adds a
 * patch-proxy check to onDestroyView.
 */
package com.talrabex.biz.me.tab

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.page.fragment.BaseDelegateFragment
import com.talrabex.common.tea.Page
import com.talrabex.common.tea.Scene

abstract class BaseSubFragment : BaseDelegateFragment {

    constructor(page: Page, scene: Scene?) : super(page, scene)

    override fun onDestroyView() {
        // When the patch proxy reports this call as supported, the base teardown is skipped
        // entirely; otherwise the view is destroyed as usual.
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                patchRedirect,
                false,
                5902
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
