/*
 * Shares a link card to QQ friends or Qzone through a Tencent object built by QqShareHelper.
 * isInstalled and doShare each create their own instance from the context, so no SDK object is
 * kept between calls. Both fill in BaseShareExecutor's hooks, and each lets PatchProxy replace its
 * body when the proxy reports support.
 */
package com.talrabex.biz.share.executor

import android.content.Context
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.share.ShareCallback
import com.talrabex.biz.share.controller.SharePlatform
import com.talrabex.biz.share.open_sdk.qq.QqShareHelper
import com.talrabex.biz.share.open_sdk.qq.QzoneShareHelper
import com.talrabex.common.arch.net.entity.url.CropSquare70Builder
import com.talrabex.common.arch.sync.net.ShareInfo

class QqShareExecutor : BaseShareExecutor() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun isInstalled(context: Context, sharePlatform: SharePlatform): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(context, sharePlatform), this, changeQuickRedirect, false, 14420)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        // A fresh Tencent instance is built for every check, and the check needs both it and the
        // context.
        val tencent = QqShareHelper.createTencent(context)
        return QqShareHelper.isQqInstalled(context, tencent)
    }

    override fun doShare(context: Context, sharePlatform: SharePlatform, shareInfo: ShareInfo, callback: ShareCallback?) {
        if (PatchProxy.proxy(arrayOf(context, sharePlatform, shareInfo, callback), this, changeQuickRedirect, false, 14421).isSupported) {
            return
        }
        val tencent = QqShareHelper.createTencent(context)
        // QQ_FRIENDS and QQ_QZONE send the same title, description, link and 70-square cropped
        // cover, and differ only in which helper receives them. Any other platform shares nothing.
        when (sharePlatform) {
            SharePlatform.QQ_FRIENDS -> {
                QqShareHelper.shareToQq(
                    tencentApi = tencent,
                    title = shareInfo.shareTitle,
                    summary = shareInfo.shareDesc,
                    targetUrl = shareInfo.shareLink,
                    imageUrl = shareInfo.shareCover.getFormatUri(CropSquare70Builder())
                )
            }

            SharePlatform.QQ_QZONE -> {
                QzoneShareHelper.shareToQzone(
                    tencentApi = tencent,
                    title = shareInfo.shareTitle,
                    summary = shareInfo.shareDesc,
                    targetUrl = shareInfo.shareLink,
                    imageUrl = shareInfo.shareCover.getFormatUri(CropSquare70Builder())
                )
            }

            else -> {}
        }
    }
}
