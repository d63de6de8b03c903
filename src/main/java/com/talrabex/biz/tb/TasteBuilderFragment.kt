/*
 * Taste builder page fragment that uses the default page background as content and the taste
 * builder layout as the overlay on top of it.
 */
package com.talrabex.biz.tb

import com.talrabex.common.arch.init.PageInitCallback
import com.talrabex.common.arch.page.fragment.BaseDelegateFragment
import com.talrabex.common.tea.Page

class TasteBuilderFragment : BaseDelegateFragment(
    Page("taste_builder")
) {

    override fun getContentLayoutId(): Int =
        TasteBuilderResources.layout.arch_default_page_bg

    override fun getOverlayLayoutId(): Int =
        TasteBuilderResources.layout.tb_fragment_taste_builder

    /**
     * Base delegates are registered first, then the page delegate, then a PageInitCallback built
     * with false.
     */
    override fun setupDelegates() {
        super.setupDelegates()
        addDelegate(TasteBuilderPageDelegate(this))
        addDelegate(PageInitCallback(false))
    }
}
