/*
 * Share start page fragment that inflates share_fragment_main and registers one lazily built
 * SharePanelDelegate, the same instance getLogger returns.
 */
package com.talrabex.biz.share.view

import com.talrabex.biz.share.R
import com.talrabex.biz.share.delegate.SharePanelDelegate
import com.talrabex.common.arch.page.fragment.BaseDelegateFragment
import com.talrabex.common.tea.Page

class ShareFragment : BaseDelegateFragment(Page("content_share_start")) {

    private val shareDelegateLazy = lazy {
        SharePanelDelegate(this@ShareFragment)
    }

    override fun setupDelegates() {
        // The panel delegate is added before the base class registers its own delegates.
        addDelegate(getLogger())
        super.setupDelegates()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.share_fragment_main
    }

    fun getLogger(): SharePanelDelegate {
        return shareDelegateLazy.value
    }
}
