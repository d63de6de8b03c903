/*
 * Builds a WeChat webpage share and sends it through the Open SDK API object. Callers get that
 * object from createApi, may check the install state, then call shareWebpage. shareWebpage either
 * sends at once or first waits for the compressor's callback to attach thumbnail bytes. Every send
 * goes through sendMessage, which wraps the message in a request for the given scene.
 */
package com.talrabex.biz.share.open_sdk.wechat

import android.content.Context
import com.talrabex.biz.share.open_sdk.image.BitmapCompressor
import com.talrabex.biz.share.open_sdk.image.BytesCallback
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WeChatShare {
    private const val APP_ID = "YOUR_WECHAT_APP_ID"

    fun createApi(context: Context): IWXAPI? {
        val wxApi = WXAPIFactory.createWXAPI(context, APP_ID, true)

        // Returns null when registration fails, so callers must handle a missing API.
        return if (wxApi.registerApp(APP_ID)) wxApi else null
    }

    fun isWeChatInstalled(wxApi: IWXAPI): Boolean = wxApi.isWXAppInstalled()

    fun shareWebpage(
        wxApi: IWXAPI,
        scene: Int,
        title: String?,
        description: String?,
        webpageUrl: String?,
        thumbLocalUrl: String?
    ) {
        val webpage = WXWebpageObject()
        webpage.webpageUrl = webpageUrl
        val message = WXMediaMessage(webpage)
        message.title = title
        message.description = description

        // A null or empty path skips compression and sends within this call.
        if (thumbLocalUrl.isNullOrEmpty()) {
            sendMessage(wxApi, message, scene)
        } else {
            // Load the thumbnail first, then send with it attached
            BitmapCompressor.compressFile(thumbLocalUrl, object : BytesCallback {
                override fun onResult(thumbData: ByteArray?) {
                    // The message is sent even if the callback delivers null, leaving the
                    // thumbnail unset.
                    message.thumbData = thumbData

                    sendMessage(wxApi, message, scene)
                }
            })
        }
    }

    private fun sendMessage(wxApi: IWXAPI, message: WXMediaMessage, scene: Int): Boolean {
        val req = SendMessageToWX.Req()
        // The current time in milliseconds becomes the request's transaction string.
        req.transaction = System.currentTimeMillis().toString()
        req.message = message
        req.scene = scene

        return wxApi.sendReq(req)
    }
}
