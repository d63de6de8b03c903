/*
 * Sets up the Weibo SDK on the most recently resumed activity and shares plain text through it.
 * createWeiboApi returns null when no resumed activity is tracked; otherwise it registers the app
 * and returns the API. shareText wraps the text in a multi-message and posts the share to the main
 * thread after 500 ms. It returns true without waiting for the result.
 */
package com.talrabex.biz.share.open_sdk.weibo

import android.os.Handler
import android.os.Looper
import com.talrabex.common.arch.navigation.ActivityStackTracker
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.openapi.IWBAPI
import com.sina.weibo.sdk.openapi.WBAPIFactory

object WeiboShare {
    private const val WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY"
    private const val WEIBO_REDIRECT_URL = "http://www.sina.com"

    fun createWeiboApi(): IWBAPI? {

        // The elvis return exits the whole function with null, so nothing is created or registered
        // without an activity.
        with(ActivityStackTracker.lastResumedActivity?.get() ?: return null) {
            val weiboAPI = WBAPIFactory.createWBAPI(this)
            weiboAPI.registerApp(this, AuthInfo(this, WEIBO_APP_KEY, WEIBO_REDIRECT_URL, ""))
            return weiboAPI
        }
    }


    fun isWeiboInstalled(wbApi: IWBAPI): Boolean {
        return wbApi.isWBAppInstalled
    }

    fun shareText(wbApi: IWBAPI, text: String?): Boolean {
        val weiBoMessage = WeiboMultiMessage()
        val textObject = TextObject()
        textObject.text = text
        weiBoMessage.textObject = textObject

        Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
            override fun run() {
                wbApi.shareMessage(weiBoMessage, false)
            }
        }, 500)

        return true
    }
}
