/*
 * Shares by handing the link description to ShareLinkCopier, so no third-party SDK object is
 * created. Both overrides let PatchProxy answer first.
 */
package com.talrabex.biz.share.executor

import android.content.Context
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.share.ShareCallback
import com.talrabex.biz.share.controller.SharePlatform
import com.talrabex.biz.share.helper.ShareLinkCopier
import com.talrabex.common.arch.sync.net.ShareInfo

class LinkShareExecutor : BaseShareExecutor() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Copying needs no target app, so every platform reports installed unless the proxy supplies
     * another answer.
     */
    override fun isInstalled(context: Context, sharePlatform: SharePlatform): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(context, sharePlatform), this, changeQuickRedirect, false, 14444)
        return if (proxy.isSupported) {
            proxy.result as Boolean
        } else true
    }

    override fun doShare(context: Context, sharePlatform: SharePlatform, shareInfo: ShareInfo, callback: ShareCallback?) {
        if (PatchProxy.proxy(arrayOf(context, sharePlatform, shareInfo, callback), this, changeQuickRedirect, false, 14445).isSupported) {
            return
        }
        // shareLinkDesc, not shareLink, is what gets copied, and the platform is passed along with
        // it.
        ShareLinkCopier.copyLinkAndShare(context, shareInfo.shareLinkDesc, sharePlatform)
    }
}
