/*
 * Page fragment for in-progress downloads, tracked under the page name "download_manager". It
 * draws its overlay layout above a default background layout. The screen is made of nav, header
 * and list delegates, and the companion reaches it through a navigation action.
 */
package com.talrabex.biz.download.downloading

import com.talrabex.biz.download.R
import com.talrabex.biz.download.downloading.delegate.DownloadingHeaderDelegate
import com.talrabex.biz.download.downloading.delegate.DownloadingListDelegate
import com.talrabex.biz.download.downloading.delegate.DownloadingNavDelegate
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.page.fragment.BaseDelegateFragment
import com.talrabex.common.tea.Page

class DownloadingManagerFragment : BaseDelegateFragment(Page("download_manager")) {

    override fun getOverlayLayoutId(): Int = R.layout.download_fragment_downloading

    override fun getContentLayoutId(): Int = R.layout.arch_default_page_bg

    override fun setupDelegates() {
        // super runs first so the base class's delegates are set up before the three page
        // delegates are added.
        super.setupDelegates()
        addDelegate(DownloadingNavDelegate(this))
        addDelegate(DownloadingHeaderDelegate(this))
        addDelegate(DownloadingListDelegate(this))
    }

    companion object {

        fun toDownloadingManage(navigator: Navigator) {
            navigator.navigate(R.id.me_action_to_downloading_manage)
        }
    }

}
