/*
 * Gathers the extra data a payment request carries: event values taken from an OrderRequest, auth
 * headers for the API host and device identifiers. The auth headers combine the map that c.a
 * returns with the session cookie that CookieManager holds for that host. deviceParams builds a
 * new map on each read.
 */
package com.talrabex.biz.pay.utils

import android.text.TextUtils
import android.webkit.CookieManager
import com.talrabex.biz.pay.order.OrderRequest
import com.talrabex.common.arch.util.AppInfoHolder
import com.talrabex.common.arch.util.DeviceManager
import com.talrabex.common.arch.util.HostConfig
import com.ss.android.token.c

object PayRequestParams {
    /**
     * Only non-null fields become entries, kept in insertion order. The amount is written under
     * both order_value and purchase_value.
     */
    fun buildOrderParams(orderRequest: OrderRequest): MutableMap<String, Any> {
        val eventValue = LinkedHashMap<String, Any>()
        orderRequest.fromAction?.run { eventValue["from_action"] = this }
        orderRequest.purchaseId?.run { eventValue["purchase_id"] = this }
        orderRequest.offerId?.run { eventValue["offer_id"] = this }
        orderRequest.offerType?.run { eventValue["offer_type"] = this }
        orderRequest.amount?.run {
            eventValue["order_value"] = this
            eventValue["purchase_value"] = this
        }
        return eventValue
    }

    /**
     * Splits the cookie string on ';' and each part on '=', then returns the value of the first
     * part whose trimmed name is sessionid. For "a=1; sessionid=xyz" this gives "xyz". It gives an
     * empty string when there is no cookie or no match.
     */
    private fun getSessionId(url: String): String {
        var sessionId = ""
        val cookieManager = CookieManager.getInstance()
        val cookieStr = cookieManager?.getCookie(url) ?: ""
        if (!TextUtils.isEmpty(cookieStr)) {
            for (str in cookieStr.split(";").toTypedArray()) {
                if (!TextUtils.isEmpty(str)) {
                    val entry = str.split("=").toTypedArray()
                    if (entry.size >= 2) {
                        if (entry[0].trim { it <= ' ' } == "sessionid") {
                            sessionId = entry[1]
                            break
                        }
                    }
                }
            }
        }
        return sessionId
    }

    val authHeaders: Map<String, String>
        get() {
            val apiHost = HostConfig.apiHost
            // Starts from the map c.a returns for the host, or from an empty map when that is
            // null.
            val headers: MutableMap<String, String> = c.a(apiHost) ?: LinkedHashMap()
            val sessionId = getSessionId(apiHost)
            // A blank session id adds no header, so the base map is returned as is.
            if (sessionId.isNotBlank()) {
                headers["sessionid"] = sessionId
            }
            return headers
        }
    val deviceParams: Map<String, String>
        get() {
            return mutableMapOf(
                "iid" to DeviceManager.installId,
                "did" to DeviceManager.deviceId,
                "channel" to AppInfoHolder.appChannel.value
            )
        }

}
