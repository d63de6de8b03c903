/*
 * Copies a link to the clipboard and shows a success toast, then opens the chosen platform's app
 * through `ShareAppLauncher`. A null link skips all three steps.
 */
package com.talrabex.biz.share.helper

import android.content.Context
import com.talrabex.common.util.ClipboardUtil
import com.talrabex.biz.share.R
import com.talrabex.biz.share.controller.SharePlatform
import com.talrabex.common.arch.toast.ToastHelper
import io.reactivex.android.schedulers.AndroidSchedulers

// 复制分享方法
object ShareLinkCopier {
    fun copyLinkAndShare(context: Context, link: String?, platform: SharePlatform?) {
        link?.let {
            ToastHelper.showToast(context.getString(R.string.tips_copy_link_successfully))
            // Put the link on the clipboard
            ClipboardUtil.copyToClipboard(context, it, "")

            // The launch is posted to the main thread, so it runs after this call returns, once
            // the toast and copy are done.
            AndroidSchedulers.mainThread().scheduleDirect(Runnable {
                ShareAppLauncher.openPlatformApp(context, platform)
            })
        }
    }
}
