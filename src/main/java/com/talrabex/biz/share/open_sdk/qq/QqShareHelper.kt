/*
 * Builds QQ share bundles and sends them through the Tencent SDK from the last resumed activity,
 * reporting results through one shared QqShareListener tagged QQ_FRIENDS. When an image URL is
 * given, sending waits until ShareImageSaver hands back a path through ImageUrlCallback; otherwise
 * the bundle goes out immediately. shareToQq returns true whether or not the bundle is actually
 * sent.
 */
package com.talrabex.biz.share.open_sdk.qq

import android.content.Context
import android.os.Bundle
import com.talrabex.biz.share.controller.SharePlatform
import com.talrabex.biz.share.open_sdk.image.PathCallback
import com.talrabex.biz.share.open_sdk.image.ShareImageSaver
import com.talrabex.common.arch.navigation.ActivityStackTracker
import com.talrabex.common.arch.util.AppInfoHolder
import com.tencent.tauth.Tencent

object QqShareHelper {

    private val listener = QqShareListener(SharePlatform.QQ_FRIENDS)

    /**
     * The file provider authority comes from the package name; for example, com.example.app gives
     * com.example.app.share.fileprovider.
     */
    fun createTencent(context: Context): Tencent {
        return Tencent.createInstance(
            "QQ_APP_ID",
            context.applicationContext,
            "${context.packageName}.share.fileprovider"
        )
    }

    fun isQqInstalled(context: Context, tencentApi: Tencent): Boolean {
        return tencentApi.isQQInstalled(context)
    }

    /**
     * @param imageUrl 直接传实际的url
     */
    fun shareToQq(
        tencentApi: Tencent,
        title: String?,
        summary: String?,
        targetUrl: String?,
        imageUrl: String?,
    ): Boolean {
        val bundle = Bundle().apply {
            putInt("req_type", 1)
            // A null title, summary or targetUrl leaves its key out of the bundle rather than
            // storing a null value.
            targetUrl?.let {
                putString("targetUrl", targetUrl)
            }
            title?.let {
                putString("title", title)
            }
            summary?.let {
                putString("summary", summary)
            }
        }
        if (imageUrl.isNullOrEmpty()) {
            sendBundleToQq(tencentApi, bundle)
        } else {
            //图片交给ShareImageSaver处理，拿到路径后再设置到bundle
            ShareImageSaver.saveImage(
                imageUrl,
                ImageUrlCallback(
                    bundle,
                    tencentApi
                )
            )
        }
        return true
    }

    private fun sendBundleToQq(tencent: Tencent, bundle: Bundle?) {
        if (bundle == null) return
        // appName is added just before sending, so both the immediate path and the path that waits
        // for the image get it.
        bundle.putString("appName", AppInfoHolder.channel)
        try {
            // With no reachable resumed activity nothing is sent and the listener is never called;
            // exceptions thrown by the SDK are swallowed in the same way.
            ActivityStackTracker.lastResumedActivity?.get()?.let {
                tencent.shareToQQ(it, bundle, listener)
            }
        } catch (e: Exception) {
        }

    }

    private class ImageUrlCallback(
        private val bundle: Bundle,
        private val tencent: Tencent,
    ) : PathCallback {
        /**
         * A null path still sends the bundle, only without an imageUrl entry.
         */
        override fun onPathReady(path: String?) {
            if (path != null) {
                bundle.putString("imageUrl", path)
                QqShareHelper.sendBundleToQq(tencent, bundle)
            } else {
                QqShareHelper.sendBundleToQq(tencent, bundle)
            }
        }
    }
}
