/*
 * Builds request bodies for the face liveness-detection endpoints and posts them as forms through
 * the shared network manager. These cover a ticket fetch in two versions and agreement signing.
 * Each public method assembles a JSONObject and hands it, with an endpoint method name, to one of
 * two private request overloads that differ only in callback type. Those overloads derive the URL,
 * wrap the body with the app and merchant ids from CJPayFaceCheckProvider.hostInfo, and add
 * headers. They then register the call through addRequest.
 */
package com.android.ttcjpaysdk.facelive.data

import com.android.ttcjpaysdk.base.ktextension.safePut
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager
import com.android.ttcjpaysdk.base.network.CJPayNetworkPresenter
import com.android.ttcjpaysdk.base.network.ICJPayCallback
import com.android.ttcjpaysdk.base.network.ICJPayNetWorkCallback
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import com.android.ttcjpaysdk.facelive.CJPayFaceCheckProvider
import org.json.JSONException
import org.json.JSONObject

class CJPayFaceLivePresenter : CJPayNetworkPresenter() {


    fun getTicketV2(
        appId: String,
        source: String,
        orderNo: String?,
        liveRoute: String,
        callback: ICJPayNetWorkCallback<GetTicketResponse>
    ) {
        // The body comes from getRequestDataForTicketV2, and the parsed GetTicketResponse is
        // delivered to the typed callback.
        request(
            getRequestDataForTicketV2(appId, source, orderNo, liveRoute),
            "bytepay.member_product.get_live_detection_ticket_v2",
            callback
        )
    }

    /**
     * Public so the same body can be built without sending it. orderNo is handed to safePut even
     * when null. The return URL is a fixed constant. live_route is added only when non-empty, so
     * passing "" leaves the key out entirely.
     */
    fun getRequestDataForTicketV2(
        appId: String,
        source: String,
        orderNo: String?,
        liveRoute: String
    ): JSONObject {
        return JSONObject().apply {
            safePut("ailab_app_id", appId)
            safePut("source", source)
            safePut("member_biz_order_no", orderNo)
            safePut("return_url", "https://cjpaysdk/facelive/callback")
            if (liveRoute.isNotEmpty()) {
                safePut("live_route", liveRoute)
            }
        }
    }

    fun getTicket(
        appId: String,
        userId: String,
        scene: String,
        faceContent: String,
        callback: ICJPayCallback
    ) {
        // If any put throws JSONException, the stack trace is printed, request is never reached
        // and the callback is never invoked.
        try {
            val json = JSONObject()
            json.put("ailab_app_id", appId)
            json.put("uid", userId)
            json.put("scene", scene)
            json.put("face_content", faceContent)
            request(json, "bytepay.member_product.get_live_detection_ticket", callback)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    fun signProtocol(
        faceContent: String?,
        callback: ICJPayCallback
    ) {
        // faceContent may be null; org.json put with a null value removes the key, so null yields
        // an empty body object that is still sent.
        try {
            val json = JSONObject()
            json.put("face_content", faceContent)
            request(json, "bytepay.member_product.sign_live_detection_agreement", callback)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun request(params: JSONObject?, method: String, callback: ICJPayCallback) {
        // A null body returns silently, so the callback never fires.
        if (params == null) return
        // hostInfo may be null, in which case null ids and a null header map are passed on to
        // CJPayParamsUtils.
        val url = CJPayParamsUtils.getHttpUrl(method, CJPayParamsUtils.HostAPI.BDPAY)
        val httpParams =
            CJPayParamsUtils.getHttpData(method, params.toString(), CJPayFaceCheckProvider.hostInfo?.appId, CJPayFaceCheckProvider.hostInfo?.merchantId)
        val headerParams = CJPayParamsUtils.getNetHeaderData(url, method, CJPayFaceCheckProvider.hostInfo?.extraHeaderMap)
        addRequest(CJPayNetworkManager.postForm(url, httpParams, headerParams, callback))
    }

    /**
     * Generic twin of the overload above, taking the same steps but with a typed response
     * callback.
     */
    private fun <T> request(params: JSONObject?, method: String, callback: ICJPayNetWorkCallback<T>) {
        if (params == null) return
        val url = CJPayParamsUtils.getHttpUrl(method, CJPayParamsUtils.HostAPI.BDPAY)
        val httpParams =
            CJPayParamsUtils.getHttpData(method, params.toString(), CJPayFaceCheckProvider.hostInfo?.appId, CJPayFaceCheckProvider.hostInfo?.merchantId)
        val headerParams = CJPayParamsUtils.getNetHeaderData(url, method, CJPayFaceCheckProvider.hostInfo?.extraHeaderMap)
        addRequest(CJPayNetworkManager.postForm(url, httpParams, headerParams, callback))
    }

}
