/*
 * Shares a ShareInfo's Weibo description as plain text through the WeiboShare wrapper. Both
 * methods first build a fresh Weibo API handle, and when none can be created the platform counts
 * as not installed.
 */
package com.talrabex.biz.share.executor

import android.content.Context
import com.talrabex.biz.share.ShareCallback
import com.talrabex.biz.share.controller.SharePlatform
import com.talrabex.biz.share.open_sdk.weibo.WeiboShare
import com.talrabex.common.arch.sync.net.ShareInfo

/**
 * Share executor for Weibo share.
 */
class WeiboShareExecutor : BaseShareExecutor() {

    override fun isInstalled(context: Context, sharePlatform: SharePlatform): Boolean {
        val webApi = WeiboShare.createWeiboApi()
        return if (webApi != null) {
            WeiboShare.isWeiboInstalled(webApi)
        } else {
            false
        }
    }

    override fun doShare(
        context: Context,
        sharePlatform: SharePlatform,
        shareInfo: ShareInfo,
        callback: ShareCallback?,
    ) {
        // With no handle, the method returns before any share is attempted and no error is raised.
        val webApi = WeiboShare.createWeiboApi() ?: return
        WeiboShare.shareText(webApi, shareInfo.shareWeiboDesc)
    }
}
