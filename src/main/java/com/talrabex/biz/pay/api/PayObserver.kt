/*
 * Receives the checkout events and the final callback result that PayServiceImpl.startPay forwards
 * from the payment SDK.
 */
package com.talrabex.biz.pay.api

interface PayObserver {

    //接口回调，包含收银台相关的埋点事件
    fun onEvent(action: String, params: Map<String, String>)

    fun onPayCallback(callbackResult: PayCallbackResult)
}
