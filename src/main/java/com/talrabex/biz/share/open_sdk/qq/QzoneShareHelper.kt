/*
 * Builds a Qzone share bundle and sends it immediately through the Tencent SDK from the last
 * resumed activity, with results going to a QqShareListener tagged QQ_QZONE. Unlike the QQ path,
 * the image URL is not saved locally first; it is stored as a one-element string list.
 */
package com.talrabex.biz.share.open_sdk.qq

import android.os.Bundle
import com.talrabex.biz.share.controller.SharePlatform
import com.talrabex.common.arch.navigation.ActivityStackTracker
import com.talrabex.common.arch.util.AppInfoHolder
import com.tencent.tauth.Tencent

object QzoneShareHelper {

    private val listener = QqShareListener(SharePlatform.QQ_QZONE)

    fun shareToQzone(
        tencentApi: Tencent,
        title: String?,
        summary: String?,
        targetUrl: String?,
        imageUrl: String?,
    ): Boolean {
        val bundle = Bundle().apply {
            putInt("req_type", 1)
            summary?.let {
                putString("summary", it)
            }
            title?.let {
                putString("title", it)
            }

            imageUrl?.let {
                putStringArrayList("imageUrl", arrayListOf(it))
            }

            targetUrl?.let {
                putString("targetUrl", it)
            }
        }
        sendBundleToQzone(tencentApi, bundle)
        return true
    }

    private fun sendBundleToQzone(tencent: Tencent, bundle: Bundle?) {
        if (bundle == null) return
        bundle.putString("appName", AppInfoHolder.channel)
        try {
            // Sending needs a resumed activity; without one, or if the SDK throws, nothing is sent
            // and no result reaches the listener.
            ActivityStackTracker.lastResumedActivity?.get()?.let {
                tencent.shareToQzone(it, bundle, listener)
            }
        } catch (e: Exception) {
        }
    }
}
