/*
 * Shares to Douyin through the open API object that DouyinApiHelper creates, implementing
 * ShareExecutor directly rather than extending BaseShareExecutor. canShare asks ShareAppLauncher
 * whether the platform is available, while isInstalled asks the open API. share picks a music
 * share or a contacts share by platform. Each method first passes its arguments to
 * PatchProxy.proxy and, when the result reports isSupported, returns that result instead of
 * running its own body.
 */
package com.talrabex.biz.share.executor

import android.content.Context
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.share.ShareCallback
import com.talrabex.biz.share.controller.SharePlatform
import com.talrabex.biz.share.helper.ShareAppLauncher
import com.talrabex.biz.share.open_sdk.douyin.DouyinApiHelper
import com.talrabex.common.arch.net.entity.url.CropSquare70Builder
import com.talrabex.common.arch.sync.net.ShareInfo

class DouyinShareExecutor : ShareExecutor {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun canShare(context: Context, sharePlatform: SharePlatform): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(context, sharePlatform), this, changeQuickRedirect, false, 14415)
        return if (proxy.isSupported) {
            proxy.result as Boolean
        } else ShareAppLauncher.isPlatformAvailable(context, sharePlatform)
    }

    override fun isInstalled(context: Context, sharePlatform: SharePlatform): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(context, sharePlatform), this, changeQuickRedirect, false, 14416)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        val douyinOpenApi = DouyinApiHelper.createApi()
        // A null API yields false for every platform, without consulting either helper check.
        return if (douyinOpenApi != null) {
            when (sharePlatform) {
                // DOUYIN_DAILY is judged by isSupportShareLunaMusic, and every other platform by
                // isAppInstalled.
                SharePlatform.DOUYIN_DAILY -> DouyinApiHelper.isSupportShareLunaMusic(douyinOpenApi)
                else -> DouyinApiHelper.isAppInstalled(douyinOpenApi)
            }
        } else false
    }

    override fun share(context: Context, sharePlatform: SharePlatform, shareInfo: ShareInfo, callback: ShareCallback?) {
        if (PatchProxy.proxy(arrayOf(context, sharePlatform, shareInfo, callback), this, changeQuickRedirect, false, 14417).isSupported) {
            return
        }
        // Returns quietly when no API can be built; callback is not used anywhere in this method,
        // so no outcome is reported.
        val douyinOpenApi = DouyinApiHelper.createApi() ?: return
        // A null or blank Douyin title falls back to the general title, e.g. shareDouyinTitle "  "
        // with shareTitle "Song" gives "Song"; only the DOUYIN_FRIENDS branch reads it.
        val title = if (shareInfo.shareDouyinTitle.isNullOrBlank()) {
            shareInfo.shareTitle
        } else {
            shareInfo.shareDouyinTitle
        }

        when (sharePlatform) {
            SharePlatform.DOUYIN_DAILY -> {
                // Nothing is shared when shareDouyinInfo or its storyMusicId is null.
                shareInfo.shareDouyinInfo?.storyMusicId?.let {
                    DouyinApiHelper.shareMusic(douyinOpenApi, it)
                }
            }

            // The cover is reformatted through CropSquare70Builder before it is sent as the
            // thumbnail; platforms other than these two do nothing.
            SharePlatform.DOUYIN_FRIENDS -> {
                DouyinApiHelper.shareToContacts(
                    dyApi = douyinOpenApi,
                    title = title,
                    description = shareInfo.shareDesc,
                    html = shareInfo.shareLink,
                    thumbUrl = shareInfo.shareCover.getFormatUri(CropSquare70Builder()),
                )
            }

            else -> {}
        }
    }
}
