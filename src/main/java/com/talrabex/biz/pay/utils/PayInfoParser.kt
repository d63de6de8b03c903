/*
 * Reads the payment type out of a payment result map and maps such a type string to a PayChannel.
 */
package com.talrabex.biz.pay.utils

import android.text.TextUtils
import org.json.JSONException
import org.json.JSONObject

object PayInfoParser {
    /**
     * Prefers paytype inside the pay_info JSON and falls back to tt_cj_pay_payment_method, which
     * may be null, when pay_info is empty. A null map, bad JSON or a missing paytype key gives an
     * empty string.
     */
    fun getPayType(map: Map<String, String>?): String? {
        if (map != null) {
            val payInfo = map["pay_info"]
            if (TextUtils.isEmpty(payInfo)) {
                return map["tt_cj_pay_payment_method"]
            } else {
                try {
                    return JSONObject(payInfo).getString("paytype")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
        return ""
    }

    fun toPayChannel(payType: String?): PayChannel {
        // Empty or null gives UNKNOWN, "wx" gives WXPAY, "alipay" gives ALIPAY, and any other
        // value gives BYTEPAY.
        return if (TextUtils.isEmpty(payType)) PayChannel.UNKNOWN else if (TextUtils.equals(payType, "wx")) PayChannel.WXPAY else if (TextUtils.equals(payType, "alipay")) PayChannel.ALIPAY else PayChannel.BYTEPAY
    }
}
