/*
 * Shares a webpage card to WeChat friends or Moments through the API object from WeChatShare. Both
 * overrides build that object from the context on each call. They report not installed, or share
 * nothing, when it is null, and let PatchProxy answer first.
 */
package com.talrabex.biz.share.executor

import android.content.Context
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.share.ShareCallback
import com.talrabex.biz.share.controller.SharePlatform
import com.talrabex.biz.share.open_sdk.wechat.WeChatShare
import com.talrabex.common.arch.net.entity.url.CropSquare70Builder
import com.talrabex.common.arch.sync.net.ShareInfo

class WeChatShareExecutor : BaseShareExecutor() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun isInstalled(context: Context, sharePlatform: SharePlatform): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(context, sharePlatform), this, changeQuickRedirect, false, 14446)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        val weChatShare = WeChatShare
        val iwxapi = weChatShare.createApi(context)
        // The short-circuit means isWeChatInstalled is only called with a non-null API; a null API
        // reports false.
        return iwxapi != null && weChatShare.isWeChatInstalled(iwxapi)
    }

    override fun doShare(context: Context, sharePlatform: SharePlatform, shareInfo: ShareInfo, callback: ShareCallback?) {
        if (PatchProxy.proxy(arrayOf(context, sharePlatform, shareInfo, callback), this, changeQuickRedirect, false, 14447).isSupported) {
            return
        }
        val iwxapi = WeChatShare.createApi(context) ?: return
        val weChatShare = WeChatShare

        // Only WECHAT_MOMENT maps to 1, and any other platform, even one outside WeChat, falls
        // through to 0.
        val shareScene = when (sharePlatform) {
            SharePlatform.WECHAT_MOMENT -> 1 // WXSceneTimeline
            else -> 0 // WXSceneSession - WECHAT_FRIENDS
        }
        // The card links to systemShareLink rather than the shareLink that the QQ and Douyin
        // executors send, and its thumbnail is the 70-square cropped cover URL.
        val shareUrl = shareInfo.systemShareLink
        weChatShare.shareWebpage(
            wxApi = iwxapi,
            scene = shareScene,
            title = shareInfo.shareTitle,
            description = shareInfo.shareDesc,
            webpageUrl = shareUrl,
            thumbLocalUrl = shareInfo.shareCover.getFormatUri(CropSquare70Builder())
        )
    }
}
