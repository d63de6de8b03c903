/*
 * Thin wrapper over the Douyin open SDK. It builds an API handle tied to the last resumed
 * activity, checks whether the app is installed and supports music sharing, and turns plain values
 * into SDK share requests. createApi has to succeed first, because every other method needs the
 * handle it returns. Each share method returns the boolean the SDK gives back when the request is
 * dispatched.
 */
package com.talrabex.biz.share.open_sdk.douyin

import com.bytedance.sdk.open.aweme.base.MediaContent
import com.bytedance.sdk.open.aweme.base.MusicObject
import com.bytedance.sdk.open.aweme.share.Share
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.bytedance.sdk.open.douyin.DouYinOpenConfig
import com.bytedance.sdk.open.douyin.ShareToContact
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi
import com.bytedance.sdk.open.douyin.model.ContactHtmlObject
import com.talrabex.common.arch.navigation.ActivityStackTracker

object DouyinApiHelper {

    fun createApi(): DouYinOpenApi? {
        // If no resumed activity can still be reached through the weak reference, no handle is
        // made and null is returned.
        ActivityStackTracker.lastResumedActivity?.get()?.let {
            DouYinOpenApiFactory.init(DouYinOpenConfig("DOUYIN_CLIENT_KEY"))
            return DouYinOpenApiFactory.create(it)
        }
        return null
    }

    fun isAppInstalled(dyApi: DouYinOpenApi): Boolean {
        return dyApi.isAppInstalled()
    }

    fun isSupportShareLunaMusic(dyApi: DouYinOpenApi): Boolean {
        return dyApi.isSupportShareLunaMusic()
    }

    /**
     * The music id is wrapped in a MusicObject, then a MediaContent, then a Share.Request, in that
     * order of nesting.
     */
    fun shareMusic(dyApi: DouYinOpenApi, musicId: String): Boolean {
        val musicObject = MusicObject()
        musicObject.mMusicId = musicId

        val mediaContent = MediaContent()
        mediaContent.mMediaObject = musicObject

        val request = Share.Request()
        request.mMediaContent = mediaContent
        return dyApi.share(request)
    }

    fun shareToContacts(
        dyApi: DouYinOpenApi,
        title: String?,
        description: String?,
        html: String?,
        thumbUrl: String?,
    ): Boolean {
        // Null values are passed through unchanged; the description goes into the SDK's
        // discription field.
        val contactHtmlObject = ContactHtmlObject()
        contactHtmlObject.html = html
        contactHtmlObject.title = title
        contactHtmlObject.discription = description
        contactHtmlObject.thumbUrl = thumbUrl
        val request = ShareToContact.Request()
        request.htmlObject = contactHtmlObject
        return dyApi.shareToContacts(request)
    }
}
