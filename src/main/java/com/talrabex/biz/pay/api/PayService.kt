/*
 * Service contract over the payment SDK: initSdk sets it up, startPay runs a checkout,
 * openTradeManager opens the merchant screen, and close shuts it down. In the implementation, each
 * call configures the shared TTCJPayUtils instance. startPay's defaults leave isJumpOutWhenError
 * and isTransCheckoutCounterActivityWhenLoading off and needLoading on.
 */
package com.talrabex.biz.pay.api

import android.content.Context
import com.talrabex.common.service.base.api.ServiceLifecycle
import org.json.JSONObject

interface PayService : ServiceLifecycle {
    /**
     * SDK init
     */
    fun initSdk()

    fun startPay(
        context: Context,
        observer: PayObserver,
        loginToken: Map<String, String>,
        requestParams: Map<String, String>,
        trackInfo: JSONObject,
        isJumpOutWhenError: Boolean = false,
        isTransCheckoutCounterActivityWhenLoading: Boolean = false,
        needLoading: Boolean = true
    )


    fun openTradeManager(
        context: Context,
        cjAppId: String,
        uid: String,
        merchantId: String,
        merchantName: String,
        loginToken: Map<String, String>
    )

    fun close()
}
