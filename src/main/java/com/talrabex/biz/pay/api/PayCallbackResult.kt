/*
 * Immutable snapshot of one payment callback; PayServiceImpl fills createTime with the device
 * uptime taken when startPay began.
 */
package com.talrabex.biz.pay.api

class PayCallbackResult(
    val code: Int,
    val createTime: Long,
    val callBackInfo: Map<String, String>
)
